/*
 * Handles results for a PlansMainFragment; the kind picks the branch: 0/1 user profile
 * success/failure, 2/3 focus list success/failure, 4 journey info success, any other value journey
 * info failure. A profile success saves the profile. It then either checks the stored journey
 * focus against the known focuses, or fetches the focus list, whose success handler stores the
 * focuses and reloads content. Failure branches show an error snackbar and stop the refresh
 * indicator.
 */
package app.journey;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.lanmetix.JourneyV2Info;
import com.lorriro.rest.model.me.Gender;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.onboarding.Focus;
import com.lorriro.ui.assessments.AssessmentsActivity;
import com.lorriro.ui.plans.PlansMainFragment;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

public final class PlansMainHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final PlansMainFragment fragment;

    public PlansMainHandler(PlansMainFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
            // Starts true and serves as a flag in both case 0 and case 4.
            boolean found = true;
        int kind = this.kind;
        PlansMainFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                UserProfile profile = (UserProfile) t;
                Logger.info("Successfully retrieved user details");
                fragment.getLoginManager().saveProfile(profile);
                Collection collection = fragment.focuses;
                // With no known focuses, the branch below fetches the focus areas for the
                // profile's gender instead of checking the journey focus.
                if (!(collection == null || collection.isEmpty())) {
                    UserProfile storedProfile = fragment.getLoginManager().getStoredProfile();
                    String journeyFocus = storedProfile == null ? null : storedProfile.getJourneyFocus();
                    Iterator it = fragment.focuses.iterator();
                    // Reset the plan presenters when the stored journey focus is not among the known focuses
                    while (true) {
                        // A matching focus id breaks out with found still true. Exhausting the
                        // iterator sets found false. Example: stored focus "x" against ids "a",
                        // "b" detaches both presenters. A null stored focus never matches, so it
                        // also detaches them.
                        if (it.hasNext()) {
                            Focus focus = (Focus) it.next();
                            if (journeyFocus == null || !TextUtils.equals(journeyFocus, focus.getId())) {
                                continue;
                            }
                        } else {
                            found = false;
                        }
                        if (!found) {
                            fragment.getJourneyPlanPresenter().detachView();
                            fragment.getJourneyPlanPresenterV2().detachView();
                            fragment.setRefreshing(false);
                        }
                        break;
                    }
                } else {

                       Gender gender = profile.getGender();
                    CompositeDisposable disposable = fragment.getDisposable();
                    Single focusesSingle = fragment
                                    .getRestClientUser()
                                    .getFocusAreas(gender)
                                    .subscribeOn(fragment.getIoScheduler())
                                    .observeOn(fragment.getUiScheduler());
                    // Adding the observer to the fragment's CompositeDisposable lets disposing
                    // that container cancel the focus request.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(new PlansMainHandler(fragment, 2), new PlansMainHandler(fragment, 3));
                    focusesSingle.subscribe(observer);
                    disposable.add(observer);
                }
                // Runs in both branches, including right after the focus request is started; case
                // 2 calls loadContent again once the focuses arrive.
                fragment.loadContent();
                return;
            }
            case 1: {
                Throwable error = (Throwable) t;
                Logger.error(error, "Failed to retrieve user details");
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    UiUtils.showErrorSnackbar(activity, new ResponseException(error));
                }
                fragment.setRefreshing(false);
                return;
            }
            case 2: {
                List list = (List) t;
                Logger.info("Successfully retrieved focus list");
                // An empty list leaves fragment.focuses unchanged, triggers no reload, and does
                // not clear the refresh indicator.
                if (list.isEmpty()) {
                    FragmentActivity activity2 = fragment.getActivity();
                    if (activity2 != null) {
                        UiUtils.showSnackbar(activity2, R.string.focuses_invalid);
                        return;
                    }
                    return;
                }
                fragment.focuses = list;
                fragment.loadContent();
                return;
            }
            case 3: {
                Throwable error = (Throwable) t;
                Logger.error(error, "Failed to retrieve focus list");
                FragmentActivity activity3 = fragment.getActivity();
                if (activity3 != null) {
                    UiUtils.showErrorSnackbar(activity3, new ResponseException(error));
                }
                fragment.setRefreshing(false);
                return;
            }
            case 4: {
                JourneyV2Info info = (JourneyV2Info) t;
                String assessmentId = info.component3();
                Logger.info("Successfully retrieved journey info");
                // An empty assessment id means there is nothing to open, so no activity is
                // started.
                if (assessmentId.length() <= 0) {
                    found = false;
                }
                if (found) {
                    fragment.startActivity(AssessmentsActivity.Companion.newIntent(fragment.requireActivity(), assessmentId, true));
                    return;
                }
                return;
            }
            default: {
                Throwable error = (Throwable) t;
                Logger.error(error, "Failed to retrieve journey info");
                // requireActivity throws IllegalStateException when the fragment is detached,
                // whereas cases 1 and 3 check getActivity for null.
                UiUtils.showErrorSnackbar(fragment.requireActivity(), new ResponseException(error));
                fragment.setRefreshing(false);
                return;
            }
        }
    }
}
