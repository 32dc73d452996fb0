/*
 * Consumer that feeds the stages of the change-weekly-target request into the view model's
 * navigationEvents, with resultType picking the stage: 0 for subscription, 1 for a successful
 * response, anything else for an error. Each branch only logs and posts navigation events;
 * ChangeTargetClickListener builds the three instances against one view model.
 */
package app.changetarget;

import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetResponseBody;

public final class ChangeTargetResultHandler implements io.reactivex.functions.Consumer {
    public final int resultType;
    public final ChangeTargetViewModel viewModel;

    public ChangeTargetResultHandler(ChangeTargetViewModel changeTargetViewModel, int i) {
        this.resultType = i;
        this.viewModel = changeTargetViewModel;
    }

    @Override
    public final void accept(Object obj) {
        ChangeTargetViewModel changeTargetViewModel;
        Throwable th;
        ChangeTargetViewModel changeTargetViewModel2;
        switch (this.resultType) {
            case 0:
                changeTargetViewModel2 = this.viewModel;
                io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(changeTargetViewModel2, "this$0");
                // Posted as soon as the request is subscribed, before any response or error
                // arrives.
                changeTargetViewModel2.navigationEvents.setValue(FaqsNavigation.CloseNavigation.INSTANCE);
                return;
            case 1:
                changeTargetViewModel2 = this.viewModel;
                ChangeTargetResponseBody changeTargetResponseBody = (ChangeTargetResponseBody) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(changeTargetViewModel2, "this$0");
                // The response is only logged here; its minutes are not stored in the view model.
                timber.log.Timber.d("Weekly target was successfully changed: " + changeTargetResponseBody.getActiveMinutes());
                // Set back to back in this order, so an observer of navigationEvents gets
                // ContactNavigation first and then BackNavigation.
                changeTargetViewModel2.navigationEvents.setValue(FaqsNavigation.ContactNavigation.INSTANCE);
                changeTargetViewModel2.navigationEvents.setValue(FaqsNavigation.BackNavigation.INSTANCE);
                return;
            default:
                changeTargetViewModel = this.viewModel;
                th = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(changeTargetViewModel, "this$0");
                // The error is logged with its stack trace, and the screen gets the same
                // ContactNavigation as on success but without the BackNavigation that follows it
                // there.
                timber.log.Timber.e(th, "Error changing weekly target");
                changeTargetViewModel.navigationEvents.setValue(FaqsNavigation.ContactNavigation.INSTANCE);
                return;
        }
    }
}
