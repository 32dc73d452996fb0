/*
 * Passes events from a challenge detail load to the view, with the index choosing the role. Index
 * 0 expects a Disposable, such as one delivered on subscribe, and refreshes the view. Index 1 logs
 * a Throwable and shows an error state. Index 2 shows the content and ignores the item. Any other
 * index shows the emitted String as the subtitle.
 */
package app.challenge3;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.disposables.Disposable;

public final class ChallengeViewConsumer implements Consumer {
    public final int index;
    public final TeamChallengeDetailPresenter.View view;

    public ChallengeViewConsumer(TeamChallengeDetailPresenter.View view2, int i) {
        this.index = i;
        this.view = view2;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        int i = this.index;
        TeamChallengeDetailPresenter.View view2 = this.view;
        switch (i) {
            case 0:
                Disposable it = (Disposable) obj;
                Intrinsics.checkNotNullParameter(view2, "$view");
                view2.refresh();
                return;
            case 1:
                Throwable it2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Logger.logError(it2, "Error retrieving challenge");
                Intrinsics.checkNotNullExpressionValue(it2, "it");
                // The throwable is wrapped in ActivityMetricState.Error so the view receives the
                // failure cause together with the error state; a null throwable is rejected by the
                // check just above.
                view2.showState(new ActivityMetricState.Error(it2));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(view2, "$view");
                view2.showContent();
                return;
            default:
                String it4 = (String) obj;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Intrinsics.checkNotNullExpressionValue(it4, "it");
                view2.showSubtitle(it4);
                return;
        }
    }
}
