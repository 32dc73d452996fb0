/*
 * Works in two passes. getItemOffsets makes room above each group's first row, as tall as its
 * header. onDrawOver paints the headers into that room, plus one for the topmost visible row.
 * Header views are built and cached per title by a HeaderViewStore, and every draw refills
 * headerBounds.
 */
package app.headers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import app.headercache.HeaderViewStore;
import app.relations.RelationsAdapter;

/**
 * Draws a group header above the first row of each group of a relations list (where the adapter's
 * header text changes), and keeps the top group's header pinned while the list scrolls.
 */
public final class HeaderDecoration extends RecyclerView.ItemDecoration {
    public final RelationsAdapter adapter;
    /**
     * Held as Object, so each use casts it back to HeaderViewStore.
     */
    public final Object headerProvider;
    /** Where each row's header was last drawn, by adapter position. */
    public final Map<Integer, Rect> headerBounds = new HashMap<>();

    public HeaderDecoration(RelationsAdapter adapter) {
        this.adapter = adapter;
        this.headerProvider = new HeaderViewStore(adapter);
    }

    private boolean startsGroup(int position) {
        String title = adapter.getHeaderText(position);
        // Titles A, A, B start groups at positions 0 and 2; a null title never starts a group.
        return title != null && (position == 0 || !title.equals(adapter.getHeaderText(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed report NO_POSITION; they get no offset, and neither do positions
        // past the adapter's count.
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsGroup(position)) {
            View header = ((HeaderViewStore) headerProvider).getHeader(parent, position);
            outRect.top = header.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        headerBounds.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            boolean pinned = i == 0 && adapter.getHeaderText(position) != null;
            if (!pinned && !startsGroup(position)) {
                continue;
            }
            View header = ((HeaderViewStore) headerProvider).getHeader(parent, position);
            // The pinned header stops at the list's top: a first child at top -30 with a header 48
            // high gives max(0, -78) = 0. A group header sits flush above its row.
            int top = pinned ? Math.max(0, child.getTop() - header.getHeight()) : child.getTop() - header.getHeight();
            Rect bounds = new Rect(child.getLeft(), top, child.getLeft() + header.getWidth(), top + header.getHeight());
            headerBounds.put(position, bounds);
            canvas.save();
            // The header draws at its own origin, so the canvas is moved to the bounds and then
            // restored before the next header.
            canvas.translate(bounds.left, bounds.top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
