/*
 * Supplies Rx filter predicates for several screens and repositories, with the constructor
 * overload fixing both the target object and the test applied. Several tests also act on the
 * target before returning, such as showing the view again, showing a permission message or
 * switching loading. Each filter should therefore sit where that side effect is wanted for every
 * emitted item.
 */
package app.accountsetup;

import com.lorriro.feature.tracker.list.TrackerConnectionState;
import com.lorriro.feature.tracker.shealth.SHealthPresenter;
import com.lorriro.rest.model.challenges.Competition;
import com.lorriro.rest.model.trackers.Tracker;

import kotlin.jvm.internal.Intrinsics;

import app.profile3.ContentPresenter;
import app.profile3.FilterState;

import app.storage.CompetitionRepository;

import app.timeline2.PelteRioRepository;

import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Predicate;

import tracker.state.TrackerConnections;

public final class PredicateFilter implements Predicate {

    /**
     * Holds the view or repository for the chosen kind. test casts it back to the matching type,
     * so it must stay in step with kind.
     */
    public final Object target;
    // Selects which test applies; set by the constructor used.
    public final int kind;

    public PredicateFilter(AccountSetupPresenter.AccountSetupView target) {
        kind = 0;
        this.target = target;
    }

    public PredicateFilter(PelteRioRepository target) {
        kind = 1;
        this.target = target;
    }

    public PredicateFilter(ContentPresenter.ContentView target) {
        kind = 2;
        this.target = target;
    }

    public PredicateFilter(SHealthPresenter.SHealthView target) {
        kind = 3;
        this.target = target;
    }

    public PredicateFilter(CompetitionRepository target) {
        kind = 4;
        this.target = target;
    }

    @Override public final boolean test(Object obj) {
        switch (kind) {
            // An empty string restores the visible, non-loading view and is dropped, while any
            // non-empty string passes with no view change. The second length check gives the same
            // result as the first, since a length cannot be negative.
            case 0:
                AccountSetupPresenter.AccountSetupView view =
                        (AccountSetupPresenter.AccountSetupView) target;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(str, "it");
                if (str.length() == 0) {
                    view.setVisible(true);
                    view.setLoading(false);
                }
                if (str.length() <= 0) {
                    return false;
                }
                return true;
            // Passes a tracker only when its connection state, computed against the repository's
            // device sensors, equals Connected; every other state is filtered out.
            case 1:
                PelteRioRepository pelteRioRepository = (PelteRioRepository) target;
                Tracker tracker = (Tracker) obj;
                Intrinsics.checkNotNullParameter(pelteRioRepository, "this$0");
                Intrinsics.checkNotNullParameter(tracker, "it");
                if (TrackerConnections.getConnectionState(tracker, pelteRioRepository.getManagerDeviceSensors())
                        == TrackerConnectionState.Connected) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                ContentPresenter.ContentView contentView = (ContentPresenter.ContentView) target;
                FilterState filterState = (FilterState) obj;
                Intrinsics.checkNotNullParameter(contentView, "$view");
                Intrinsics.checkNotNullParameter(filterState, "it");
                // States whose declined permissions include "email" show the missing-permission
                // message and are dropped; all others pass.
                boolean contains = filterState.getSelectedPriorities().contains("email");
                // The test reads the state's selected priorities, and the message is shown before
                // that item is dropped.
                if (contains) {
                    contentView.showMissingPermission();
                }
                if (contains) {
                    return false;
                }
                return true;
            // Loading is switched on exactly when a non-empty list arrives. An empty list both
            // turns loading off and is filtered out.
            case 3:
                SHealthPresenter.SHealthView sHealthView = (SHealthPresenter.SHealthView) target;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(sHealthView, "$view");
                Intrinsics.checkNotNullParameter(list, "it");
                boolean z = !list.isEmpty();
                sHealthView.setLoading(z);
                return z;
            // Every competition passes. A missing type only triggers a non-null check on the
            // repository's remote config, which throws NullPointerException if that field is null.
            default:
                CompetitionRepository competitionRepository = (CompetitionRepository) target;
                Competition competition = (Competition) obj;
                Intrinsics.checkNotNullParameter(competitionRepository, "this$0");
                Intrinsics.checkNotNullParameter(competition, "it");
                if (competition.getType() == null) {
                    Objects.requireNonNull(competitionRepository.remoteConfig);
                }
                return true;
        }
    }
}
