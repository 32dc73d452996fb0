package com.lorriro.ui.views.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows an optional view while there is no adapter or the adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    // optional view to display while there are no items
    public View emptyView;
    // updates the empty view whenever the adapter's data changes
    public final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * set the adapter for the recycler to display
     * @param adapter that provides the items to display
     */
    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Detaching from the old adapter stops it from driving this view. It also keeps
            // registerObserver from throwing when the same adapter is set again.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        updateEmptyView();
    }

    /**
     * registers a view to display when no items are present
     * @param emptyView that will display when no items are present
     */
    public void setEmptyView(View emptyView) {
        // Visibility is not updated here. It changes only when the observer fires.
        this.emptyView = emptyView;
    }

    /**
     * changes the empty view visibility based on the amount
     * of objects that the recycler contents
     */
    public void updateEmptyView() {
        if (emptyView != null) {
            // A missing adapter counts as empty.
            boolean hasItems = getAdapter() != null && getAdapter().getItemCount() > 0;
            emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        }
    }
}
