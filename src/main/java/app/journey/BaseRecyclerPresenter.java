package app.journey;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BasePresenter;
import app.model.InfoStore;
import app.storage.ConfigurationPreferences;

import com.lorriro.rest.ResponseException;

/**
 * Base for presenters that bind to a RecyclerView and report loading and errors through
 * ListCallback.
 */
public abstract class BaseRecyclerPresenter
        extends BasePresenter<JourneyView> {
    public RecyclerView recyclerView;
    public ListCallback listener;
    public ConfigurationPreferences navigator;
    public InfoStore store;
    public JourneyPlanRepository repository;
    public Intent intent;

    public BaseRecyclerPresenter(final ConfigurationPreferences pURLNavigator,
                                 final InfoStore store,
                                 final JourneyPlanRepository repository) {
        super();
        this.navigator = pURLNavigator;
        this.store = store;
        this.repository = repository;
    }

    @Override
    public void detachView() {
        super.detachView();
        // recyclerView is null until setup provides one.
        if (this.recyclerView != null) {
            // Clearing the adapter unbinds the list from the view when the presenter detaches.
            this.recyclerView.setAdapter(null);
        }
    }

    /**
     * Release the objects.
     */
    public void release() {
        // detachView runs while recyclerView is still set, so its adapter is cleared before the
        // reference is dropped.
        this.detachView();
        this.recyclerView = null;
        // After this, setLoading and error callbacks have no listener and do nothing.
        this.listener = null;
    }

    public abstract void setup(final ViewGroup group,
                               final RecyclerView recyclerView,
                               final ListCallback callback);

    /**
     * Set the loading state.
     *
     * @param loading {@code true} means loading, {@code false} otherwise.
     */
    public void setLoading(final boolean loading) {
        // Before setup or after release there is no listener, and the loading change is dropped.
        if (this.listener != null) {
            this.listener.onLoadingChanged(loading);
        }
    }

    /**
     * Listener to propagate recyclerView changes.
     */
    public interface ListCallback {
        /**
         * Inform listeners that a change has occurred in current loading state.
         *
         * @param loading {@code true} for loading, {@code false} otherwise.
         */
        void onLoadingChanged(boolean loading);

        /**
         * Inform listeners that error has occurred.
         *
         * @param exception The exception with information.
         */
        void onError(final ResponseException exception);

        void onEmpty();
    }
}
