/*
 * Reacts to stages of challenge detail requests on a View, with the kind deciding both the
 * expected input type and the reaction. Kinds 0 and 4 receive the subscription's Disposable and do
 * not read it. Kind 1 and the default kind receive a Throwable, and kind 3 receives a String. Kind
 * 2 ignores its input. Kinds 4 and 5 serve the join request built by ChallengeActionConsumer2.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.disposables.Disposable;

public final class ChallengeViewConsumer2 implements Consumer {

    public final int kind;

    public final ChallengeDetailPresenter.View view;

    public ChallengeViewConsumer2(ChallengeDetailPresenter.View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChallengeDetailPresenter.View view = this.view;
                // Only cast, never read. A value of any other type fails here before loading is
                // shown.
                Disposable actionResult = (Disposable) obj;
                Intrinsics.checkNotNullParameter(view, "$view");
                view.showLoading();
                return;
            case 1:
                ChallengeDetailPresenter.View view2 = this.view;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Logger.logError(th, "Error retrieving challenge", new Object[0]);
                Intrinsics.checkNotNullExpressionValue(th, "it");
                // The error is logged first, then wrapped in ActivityMetricState.Error so the view
                // can show it as a state.
                view2.showState(new ActivityMetricState.Error(th));
                return;
            case 2:
                ChallengeDetailPresenter.View view3 = this.view;
                Intrinsics.checkNotNullParameter(view3, "$view");
                view3.showContent();
                return;
            case 3:
                ChallengeDetailPresenter.View view4 = this.view;
                // The value is the team name, which is shown directly as the subtitle.
                String teamName = (String) obj;
                Intrinsics.checkNotNullParameter(view4, "$view");
                Intrinsics.checkNotNullExpressionValue(teamName, "it");
                view4.showSubtitle(teamName);
                return;
            case 4:
                ChallengeDetailPresenter.View view5 = this.view;
                Disposable actionResult2 = (Disposable) obj;
                Intrinsics.checkNotNullParameter(view5, "$view");
                // Runs when the join request is subscribed, passing true.
                view5.setJoinVisible(true);
                return;
            default:
                ChallengeDetailPresenter.View view6 = this.view;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view6, "$view");
                Logger.logError(th2, "Error joining challenge", new Object[0]);
                // The join error view gets no details; the throwable only reaches the log.
                view6.showJoinError();
                return;
        }
    }
}
