package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters whose rows are {@link BaseViewHolder}s: each subclass creates
 * its holders and binds its items to them.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
