/*
 * Handles one outcome of an asynchronous call made by a MedicationPresenter, and kind selects
 * which outcome. Kinds 0 and 2 store the received smoking or stress info on the presenter and then
 * display it. Kind 1 and any unlisted kind wrap a failure in a ResponseException for the view's
 * error display. Kind 3 handles a failure by showing the view's current focus again with null.
 * Failure kinds do nothing when the presenter has no view attached.
 */
package app.profile2;

import app.mvp.BasePresenter;
import app.profile2.MedicationPresenter.MedicationView;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.me.SmokingInfo;
import com.lorriro.rest.model.me.StressInfo;

public final class ResultConsumer implements mk.e_2 {

    /**
     * Presenter whose state is written and whose view is read; the constructor supplies it
     * together with kind.
     */
    public final MedicationPresenter owner;

    /**
     * Selects the handling in accept; the constructor caller must match it to the value type the
     * stream emits, because the casts below depend on it.
     */
    public final int kind;


    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                MedicationPresenter this$0 = owner;
                SmokingInfo it = (SmokingInfo) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "$this_run");
                // Stored before being shown, so later reads of smokingInfo, such as the
                // quit-smoking branch in StatusConsumer, see the latest value.
                this$0.smokingInfo = it;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                this$0.showSmokingInfo(it);
                return;
            }
            case 1: {
                BasePresenter this$0 = owner;
                Throwable it = (Throwable) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "$this_run");
                // The view is read from the presenter at the moment of the failure and is null
                // once detached.
                MedicationView view = (MedicationView) this$0.view;
                if (view != null) {
                    view.showError(new ResponseException(it));
                    return;
                }
                return ;
            }
            case 2: {
                MedicationPresenter this$0 = owner;
                StressInfo it = (StressInfo) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "$this_run");
                this$0.stressInfo = it;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                this$0.showStressInfo(it);
                return;
            }
            case 3: {
                BasePresenter this$0 = owner;
                Throwable it = (Throwable) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "$this_run");
                MedicationView view = (MedicationView) this$0.view;
                if (view != null) {
                    // Re-sends the focus id the view already holds, with null as the second
                    // argument.
                    view.showFocus(view.getFocusId(), null);
                    return;
                }
                return ;
            }
            default: {
                BasePresenter this$0 = owner;
                Throwable e = (Throwable) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                MedicationView view = (MedicationView) this$0.view;
                if (view != null) {
                    view.showError(new ResponseException(e));
                    return;
                }
                return ;
            }
        }
    }

    public ResultConsumer(MedicationPresenter presenter, int kind) {
        this.kind = kind;
        this.owner = presenter;
    }
}
