/*
 * Keeps a list's header decoration in step with its adapter by discarding the cached header views
 * and their measured bounds whenever the adapter reports a full data change.
 */
package app.relations;

import androidx.recyclerview.widget.RecyclerView;

import app.headercache.HeaderViewStore;
import app.headers.HeaderDecoration;

public class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    public final HeaderDecoration dataHolder;

    public AdapterChangeObserver(RelationsFragment fragment, HeaderDecoration dataHolder) {
        this.dataHolder = dataHolder;
    }

    // Drops the cached headers so they are rebuilt for the new data.
    @Override
    public void onChanged() {
        HeaderDecoration dataHolder = this.dataHolder;
        // Assumes the decoration's header provider is a HeaderViewStore; any other type makes this
        // cast fail.
        HeaderViewStore adapter = (HeaderViewStore) dataHolder.headerProvider;
        adapter.views.clear();
        dataHolder.headerBounds.clear();
    }
}
