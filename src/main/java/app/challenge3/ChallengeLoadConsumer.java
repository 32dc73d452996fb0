/*
 * Handles a successfully delivered Challenge for the detail screen. Kind 0 handles a plain load:
 * it stores the challenge in the presenter and binds it to the view. Any other kind handles a join
 * result: it clears the repository cache, hides loading and binds the returned challenge without
 * storing it.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import com.lorriro.rest.model.enterprise.challenge.Challenge;
import logging.Logger;

public final class ChallengeLoadConsumer implements Consumer {

    public final int kind;

    public final ChallengeDetailPresenter presenter;

    public final ChallengeDetailPresenter.View view;

    public ChallengeLoadConsumer(
            ChallengeDetailPresenter challengeDetailPresenter,
            ChallengeDetailPresenter.View view,
            int i) {
        this.kind = i;
        this.presenter = challengeDetailPresenter;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChallengeDetailPresenter this$0 = this.presenter;
                ChallengeDetailPresenter.View view = this.view;
                // The cast fails with ClassCastException if the delivered value is not a
                // Challenge.
                Challenge it = (Challenge) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                Logger.debug("Successfully retrieved challenge", new Object[0]);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Stored before binding, so currentChallenge is already set for later actions that
                // read it, such as more-info and leaderboard.
                this$0.setChallenge(it);
                this$0.bindChallenge(view, it);
                return;
            default:
                ChallengeDetailPresenter this$02 = this.presenter;
                ChallengeDetailPresenter.View view2 = this.view;
                Challenge it2 = (Challenge) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(view2, "$view");
                Logger.debug("Successfully joined to the challenges", new Object[0]);
                // Clearing the cache comes before the view is touched. The joined challenge is
                // then only bound, not passed to setChallenge.
                this$02.challengeRepository.clearCache();
                view2.hideLoading();
                Intrinsics.checkNotNullExpressionValue(it2, "it");
                this$02.bindChallenge(view2, it2);
                return;
        }
    }
}
