package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters whose rows are {@link BaseViewHolder}s: each subclass creates
 * its holders and binds its items to them.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Animates each row as it is bound, when set (the widget history binds through it). */
    public ItemAnimator itemAnimator;

    /** A row's animation as it is bound at its position. */
    public interface ItemAnimator {
        void animate(View view, int position);
    }
}
