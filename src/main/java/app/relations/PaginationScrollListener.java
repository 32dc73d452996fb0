/*
 * Loads the next page of a relations list when the user stops scrolling at its end. It reads the
 * next-page parameter for the fragment's category from the relations info and asks the host's
 * action listener to fetch that page. It shares the fragment's loadingMore flag, which blocks
 * further requests while one is pending.
 */
package app.relations;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriro.rest.model.relations.UserRelationsInfo;

public class PaginationScrollListener extends RecyclerView.OnScrollListener {

    public final RelationsFragment fragment;

    public PaginationScrollListener(RelationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (fragment.loadingMore) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int visibleItemCount = fragment.layoutManager.getChildCount();
            int totalItemCount = fragment.layoutManager.getItemCount();
            // Fires only once scrolling stops, when the last row has come into view.
            if (visibleItemCount + fragment.layoutManager.findFirstVisibleItemPosition() >= totalItemCount) {
                UserRelationsInfo.Category category = fragment.getCategory();
                String next = fragment.relationsInfo.getNextUrlQueryParameter(category);
                // A null or empty parameter means there is no further page, so nothing is
                // requested and the bottom progress row stays as it was.
                if (!TextUtils.isEmpty(next)) {
                    ((LinearLayout) fragment.binding.progressBottom).setVisibility(View.VISIBLE);
                    fragment.loadingMore = true;
                    fragment.actionListener.onRelationsChanged(category, next);
                }
            }
        }
    }
}
