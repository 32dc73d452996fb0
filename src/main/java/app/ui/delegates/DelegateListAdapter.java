package app.ui.delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import g1.j_2;

import java.util.List;

import jb.c_2;

/**
 * List adapter that forwards view types, view holder creation, binding and recycling to a delegates manager.
 */
public class DelegateListAdapter<T> extends j_2<T, RecyclerView.ViewHolder> {

    /**
     * Holds the delegates that pick a view type and create, bind and recycle holders for each item
     * of the list returned by u().
     */
    public final c_2<List<T>> delegates = new c_2<>();

    public DelegateListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @Override
    public int getItemViewType(int position) {
        return delegates.c(u(), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        v(position);
        // The full-bind path passes null payloads, and the payload overload passes its list
        // through; both call v(position) first.
        delegates.d(u(), position, holder, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        v(position);
        delegates.d(u(), position, holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.e(parent, viewType);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        delegates.f(holder);
        // Returning false tells RecyclerView not to recycle a holder that failed to recycle; the
        // delegates are only notified.
        return false;
    }

    @Override
    public void q(RecyclerView.ViewHolder holder) {
        delegates.g(holder);
    }

    @Override
    public void r(RecyclerView.ViewHolder holder) {
        delegates.h(holder);
    }

    @Override
    public void s(RecyclerView.ViewHolder holder) {
        delegates.i(holder);
    }

}
