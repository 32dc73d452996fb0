/*
 * Lays items out vertically from top to bottom and smooth-scrolls to a position by snapping the
 * target item to the top of the list; any exception while starting the scroll is logged rather
 * than thrown.
 */
package com.lorriro.ui.views.recycler;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import v4.ErrorFormatter;
import logging.Logger;

public class LinearSmoothScrollerManager extends LinearLayoutManager{

    public LinearSmoothScrollerManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recycler, RecyclerView.State state, int position) {
        try {
            PositionScroller manager = new PositionScroller(recycler.getContext());
            manager.setTargetPosition(position);
            startSmoothScroll(manager);

        } catch (Exception e) {
            Logger.error(ErrorFormatter.format(e, new StringBuilder("Error during smooth scroll: ")));
        }
    }

    public class PositionScroller extends LinearSmoothScroller {

        public PositionScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPos) {
            // Reuses the layout manager's own direction for the target, so the scroller knows
            // which way to move while the item is not yet on screen.
            return LinearSmoothScrollerManager.this.computeScrollVectorForPosition(targetPos);
        }

        @Override
        public int getVerticalSnapPreference() { return SNAP_TO_START; }
    }
}
