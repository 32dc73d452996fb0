package app.ui.delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;

/**
 * List adapter that forwards view types, view holder creation, binding and recycling to a delegates manager.
 */
public class DelegateListAdapter<T> extends PagedListAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Holds the delegates that pick a view type and create, bind and recycle holders for each item
     * of the list returned by getCurrentList().
     */
    public final AdapterDelegatesManager<List<T>> delegates = new AdapterDelegatesManager<>();

    public DelegateListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @Override
    public int getItemViewType(int position) {
        return delegates.getItemViewType(getCurrentList(), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItem(position);
        // The full-bind path passes null payloads, and the payload overload passes its list
        // through; both call getItem(position) first.
        delegates.onBindViewHolder(getCurrentList(), position, holder, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        getItem(position);
        delegates.onBindViewHolder(getCurrentList(), position, holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.onCreateViewHolder(parent, viewType);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The delegates decide whether RecyclerView recycles a holder that failed to recycle.
        return delegates.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegates.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegates.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegates.onViewRecycled(holder);
    }

}
