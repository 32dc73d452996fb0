/*
 * Routes the events of a user search into the search screen, with the branch picked by the kind
 * fixed at construction. Kind 0 ignores the value and only turns the loading indicator on. Kind 1
 * takes a list of results, stores it in the activity's relations manager, reads back the list
 * filtered against the stored profile, and puts that list in the adapter. Any other kind treats
 * the value as a Throwable, logs it and shows an error snackbar. Kinds 1 and other both turn
 * loading off, so the indicator does not stay on after either outcome.
 */
package follow;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.relations.Result;
import com.lorriro.ui.me.friends.SearchUsersActivity;

import app.relations.RelationsAdapter;
import logging.Logger;
import app.ui.UiUtils;

import java.util.List;
import java.util.Objects;

public final class SearchUsersCallback implements io.reactivex.functions.Consumer {
    public final SearchUsersActivity searchActivity;
    public final int kind;
    public SearchUsersCallback(SearchUsersActivity searchActivity, int kind) {
        this.kind = kind;
        this.searchActivity = searchActivity;
    }
    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                SearchUsersActivity activity = this.searchActivity;
                int requestCode = SearchUsersActivity.REQUEST_CODE;
                // Kind 0 never reads obj, so any value, including null, only switches the loading
                // state on.
                activity.showLoading(true);
                return;
            case 1:
                SearchUsersActivity activity1 = this.searchActivity;
                // Unchecked cast: a value that is not a List throws ClassCastException before
                // anything is stored.
                List list = (List) obj;
                int requestCode1 = SearchUsersActivity.REQUEST_CODE;
                Objects.requireNonNull(activity1);
                Logger.debug("Successfully retrieved user search results");
                // The results go into the manager first, and the adapter then gets the filtered
                // list read back from the manager rather than the raw list.
                activity1.relationsManager.setSearchResults(list);
                List<Result> filteredRelations = activity1.relationsManager.getFilteredRelations(activity1.session.getStoredProfile());
                RelationsAdapter adapter = activity1.adapter;
                // The adapter's items are replaced as a whole and notifyDataSetChanged redraws
                // every row.
                adapter.items = filteredRelations;
                adapter.notifyDataSetChanged();
                activity1.showLoading(false);
                // Show a "no match" placeholder when a non-empty query found nothing
                if (filteredRelations == null || filteredRelations.isEmpty()) {
                    // A null or empty query leaves the placeholder text as it was; for example,
                    // zero results for query "" change nothing in the empty state.
                    String query = activity1.query;
                    if (query != null && !query.isEmpty()) {
                        String text = activity1.emptyStateBinding.placeholderText.getContext()
                                .getString(R.string.invite_friends_placeholder_no_match, activity1.query);
                        activity1.emptyStateBinding.placeholderText.setText(text);
                    }
                }
                return;
            default:
                SearchUsersActivity activity2 = this.searchActivity;
                // This branch serves every kind other than 0 and 1, and obj must be a Throwable or
                // the cast fails.
                Throwable th = (Throwable) obj;
                int requestCode2 = SearchUsersActivity.REQUEST_CODE;
                Objects.requireNonNull(activity2);
                Logger.error(th, "Failed to get user search results");
                // The throwable is wrapped in a ResponseException before it reaches the snackbar
                // helper.
                UiUtils.showErrorSnackbar(activity2, new ResponseException(th));
                activity2.showLoading(false);
                return;
        }
    }
}
