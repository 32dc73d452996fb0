/*
 * Base screen for the follow-related user lists. It inflates and checks the layout, fills the
 * empty state from subclass hooks, and wires the subclass adapter, a header decoration, a divider
 * and a pagination listener onto one list. The host activity must implement
 * FriendsAdapter.ActionListener; that listener goes to the adapter and is used by
 * PaginationScrollListener to fetch further pages. injectComponent must set the model manager
 * before onCreateView reads relationsInfo from it.
 */
package app.relations;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseFragment;
import androidx.viewbinding.ViewBindings;
import app.cards.decor.DividerDecoration;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import com.allianz.wellness.databinding.FragmentFollowBinding;
import androidx.core.content.res.ResourcesCompat;
import app.friends.FriendsAdapter;
import app.headers.HeaderDecoration;
import dagger.internal.DoubleCheck;

import com.allianz.wellness.R;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.rest.model.relations.UserRelationsInfo;
import com.lorriro.ui.views.recycler.EmptyRecyclerView;

import java.util.List;

public abstract class RelationsFragment extends BaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView. bindEmptyState and
     * PaginationScrollListener both reach into it.
     */
    public FragmentFollowBinding binding;
    public LinearLayoutManager layoutManager;
    public RecyclerView.OnScrollListener scrollListener;
    public FriendsAdapter.ActionListener actionListener;
    public UserRelationsInfo relationsInfo;
    /**
     * Set to true by PaginationScrollListener when it requests a page and reset to false in
     * onCreateView; while it is true, scroll-triggered requests are skipped.
     */
    public boolean loadingMore;
    abstract public FriendsAdapter getAdapter();
    abstract public String getEmptySubtitle();
    abstract public String getEmptyTitle();
    abstract public List<Result> getUsers();
    abstract public UserRelationsInfo.Category getCategory();
    abstract public Drawable getEmptyDrawable();

    // Binds fragment_follow by hand, failing with the id of the first missing view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        // id names the top-level view being looked up and childId the one inside emptyContainer,
        // so each throw below reports the first missing view. For example, a missing find_button
        // leaves childId at find_button and reaches the second throw.
        int id = R.id.contacts_list;
        EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) ViewBindings.findChildViewById(view, R.id.contacts_list);
        if (emptyRecyclerView != null) {
            id = R.id.emptyContainer;
            View emptyContainer = ViewBindings.findChildViewById(view, R.id.emptyContainer);
            if (emptyContainer != null) {
                LinearLayout emptyLayout = (LinearLayout) emptyContainer;
                int childId = R.id.empty_logo;
                ImageView emptyLogo = (ImageView) ViewBindings.findChildViewById(emptyContainer, R.id.empty_logo);
                if (emptyLogo != null) {
                    childId = R.id.empty_state_subtitle;
                    TextView emptySubtitle = (TextView) ViewBindings.findChildViewById(emptyContainer,
                            R.id.empty_state_subtitle);
                    if (emptySubtitle != null) {
                        childId = R.id.empty_state_title;
                        TextView emptyTitle = (TextView) ViewBindings.findChildViewById(emptyContainer,
                                R.id.empty_state_title);
                        if (emptyTitle != null) {
                            childId = R.id.find_button;
                            Button findButton = (Button) ViewBindings.findChildViewById(emptyContainer, R.id.find_button);
                            if (findButton != null) {
                                id = R.id.progress_bottom;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view,
                                        R.id.progress_bottom);
                                if (linearLayout != null) {
                                    // The lookups above only verify that the views exist; the
                                    // binding itself is created here from the same root.
                                    binding = FragmentFollowBinding.bind(view);
                                    // Requires injectComponent to have set the model manager
                                    // already.
                                    relationsInfo = getModelManager().userRelationsInfo;
                                    Context context = binding.getRoot().getContext();
                                    binding.emptyContainer.emptyStateTitle.setTypeface(ResourcesCompat
                                            .getFont(context, R.font.brand_bold));
                                    binding.emptyContainer.emptyStateSubtitle.setTypeface(ResourcesCompat
                                            .getFont(context, R.font.brand_regular));
                                    binding.emptyContainer.findButton.setTypeface(ResourcesCompat
                                            .getFont(context, R.font.brand_bold));
                                    // Runs before the adapter is attached. It calls the subclass
                                    // hooks, and overrides may use binding, which is set by now.
                                    bindEmptyState();
                                    // getAdapter must return non-null here, so subclasses create
                                    // their adapter before calling this method.
                                    FriendsAdapter adapter = getAdapter();
                                    adapter.actionListener = actionListener;
                                    binding.contactsList.setHasFixedSize(false);
                                    layoutManager = new LinearLayoutManager(getActivity());
                                    binding.contactsList.setLayoutManager(layoutManager);
                                    binding.contactsList.setAdapter(adapter);
                                    binding.contactsList
                                            .setEmptyView(binding.emptyContainer.getRoot());
                                    // The decoration caches header views for this adapter, and
                                    // AdapterChangeObserver clears that cache when the adapter's
                                    // data change.
                                    final HeaderDecoration dataHolder = new HeaderDecoration(adapter);
                                    binding.contactsList.addItemDecoration(dataHolder);
                                    binding.contactsList.addItemDecoration(new DividerDecoration(getActivity()));
                                    adapter.registerAdapterDataObserver(new AdapterChangeObserver(this, dataHolder));
                                    // Detaches a listener left over from an earlier view before a
                                    // fresh one replaces it.
                                    if (scrollListener != null) {
                                        binding.contactsList
                                                .removeOnScrollListener(scrollListener);
                                    }
                                    // Reset so that a page load still flagged from a former view
                                    // does not block paging on the new list.
                                    loadingMore = false;
                                    scrollListener = new PaginationScrollListener(this);
                                    binding.contactsList.addOnScrollListener(scrollListener);
                                    return binding.getRoot();
                                }
                                // Reached only when progress_bottom is missing.
                                throw new NullPointerException("Missing required view with ID: "
                                        .concat(view.getResources().getResourceName(id)));
                            }
                        }
                    }
                }
                // Reached when a child of emptyContainer is missing; childId names that child.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(emptyContainer.getResources().getResourceName(childId)));
            }
        }
        // Reached when contacts_list or emptyContainer is missing; id names which one.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        if (scrollListener != null) {
            binding.contactsList.removeOnScrollListener(scrollListener);
        }
        // Detaches the adapter so the list no longer holds it once the view goes away.
        binding.contactsList.setAdapter(null);
        super.onDestroyView();
        // Cleared after the base teardown; any use of binding fails until the next onCreateView.
        binding = null;
    }

    public void bindEmptyState() {
        binding.emptyContainer.emptyLogo.setImageDrawable(getEmptyDrawable());
        binding.emptyContainer.emptyStateTitle.setText(getEmptyTitle());
        binding.emptyContainer.emptyStateSubtitle.setText(getEmptySubtitle());
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        // Assumes the component is the concrete AppComponentImpl. The analytics manager is wrapped
        // with DoubleCheck.lazy, so it is obtained on first use and then reused.
        AppComponentImpl component = (AppComponentImpl) appComponent;
        setModelManager(component.infoStoreProvider.get());
        setManagerAnalytics(DoubleCheck.lazy(component.managerAnalyticsProvider));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; otherwise attaching fails with
        // IllegalStateException.
        if (context instanceof FriendsAdapter.ActionListener) {
            actionListener = (FriendsAdapter.ActionListener) context;
        } else {
            throw new IllegalStateException(
                    "Activity must implement FriendsAdapter.ActionListener");
        }
        // Subclasses hold an adapter only between onCreateView and onDestroyView, so it is often
        // null here and onCreateView hands the listener over instead.
        if (getAdapter() != null)
            getAdapter().actionListener = actionListener;
    }
}
