/*
 * Routes RxJava callbacks of the challenge list to its view, with one class standing in for five
 * handlers chosen by the kind given at construction. Kinds 1 and 2 run when a subscription starts,
 * kind 3 receives the loaded list of competitions, kind 0 receives a single competition, and every
 * other kind receives an error. Each branch casts the emitted object to the type it expects, so a
 * consumer built with the wrong kind for its stream fails with ClassCastException.
 */
package app.challenge.list;

import com.lorriro.rest.model.challenges.Competition;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ChallengesConsumer implements Consumer {
    /**
     * Selects the branch in accept: 0 to 3 each have their own case, and any other value reaches
     * the error branch.
     */
    public final int kind;
    public final ChallengeListPresenter.ChallengeListView view;

    public ChallengesConsumer(ChallengeListPresenter.ChallengeListView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChallengeListPresenter.ChallengeListView challengeListView = this.view;
                Competition competition = (Competition) obj;
                Intrinsics.checkNotNullParameter(challengeListView, "$view");
                Timber.i("Competition selected: %s", competition);
                // The selected competition's id is passed straight to the view's showError.
                challengeListView.showError(competition.getId());
                return;
            case 1:
                ChallengeListPresenter.ChallengeListView challengeListView2 = this.view;
                Disposable disposable = (Disposable) obj;
                Intrinsics.checkNotNullParameter(challengeListView2, "$view");
                challengeListView2.showRefreshing(true);
                return;
            case 2:
                ChallengeListPresenter.ChallengeListView challengeListView3 = this.view;
                Disposable disposable2 = (Disposable) obj;
                Intrinsics.checkNotNullParameter(challengeListView3, "$view");
                challengeListView3.setJoinEnabled(false);
                return;
            case 3:
                ChallengeListPresenter.ChallengeListView challengeListView4 = this.view;
                List<Competition> list = (List) obj;
                Intrinsics.checkNotNullParameter(challengeListView4, "$view");
                Timber.d("Successfully retrieved challenges");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // An empty list switches the empty state on, and it is still handed to
                // showChallenges below.
                boolean z = list.isEmpty();
                challengeListView4.showEmptyState(z);
                challengeListView4.showLoading(false);
                challengeListView4.showChallenges(list);
                return;
            default:
                ChallengeListPresenter.ChallengeListView challengeListView5 = this.view;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(challengeListView5, "$view");
                Timber.e(th, "Error retrieving challenges");
                // Re-enables joining, which kind 2 turns off when a subscription starts, and hides
                // both the empty state and the loading indicator.
                challengeListView5.setJoinEnabled(true);
                challengeListView5.showEmptyState(false);
                challengeListView5.showLoading(false);
                return;
        }
    }
}
