/*
 * Gives an EmptyRecyclerView a placeholder view and a small adapter whose count the test sets by
 * hand. It then fires the adapter's notifications and checks the placeholder's visibility. Each
 * count change comes before its notification, as the adapter contract requires.
 */
package com.lorriro.ui.views.recycler;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmptyRecyclerViewTest {

    /**
     * Item views are blank; only getItemCount matters, and the list reads it when notified.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void theEmptyViewFollowsTheAdaptersItems() {
        Context context = RuntimeEnvironment.getApplication();
        EmptyRecyclerView list = new EmptyRecyclerView(context);
        View empty = new View(context);
        list.setEmptyView(empty);
        Rows rows = new Rows();
        list.setAdapter(rows);

        rows.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
        rows.count = 2;
        // Range inserts and removals, not only full data-set changes, update the placeholder.
        rows.notifyItemRangeInserted(0, 2);
        assertEquals(View.GONE, empty.getVisibility());
        rows.count = 0;
        rows.notifyItemRangeRemoved(0, 2);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // After the adapter is replaced, the old one's three items leave the placeholder visible,
        // so the list no longer follows it.
        list.setAdapter(new Rows());
        rows.count = 3;
        rows.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
