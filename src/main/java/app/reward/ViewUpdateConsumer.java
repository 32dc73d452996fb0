/*
 * Updates a reward view from stream callbacks. Kind 0 shows the point count carried by a Points
 * value; any other kind ignores its argument and shows the empty state.
 */
package app.reward;

import com.lorriro.rest.model.user.Points;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class ViewUpdateConsumer implements Consumer {
    public final RewardPresenter.RewardView view;
    public final int kind;

    public ViewUpdateConsumer(RewardPresenter.RewardView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 0:
                Points it = (Points) obj;
                Intrinsics.checkNotNullParameter(this.view, "$view");
                view.showReward(it.getPoints());
                return;
            default:
                RewardPresenter.RewardView view = this.view;
                Intrinsics.checkNotNullParameter(view, "$view");
                // The argument is never read here, so this kind accepts any item.
                view.showEmpty();
                return;
        }
    }
}
