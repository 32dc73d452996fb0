/*
 * Handles an Rx result for one of three screens, and the constructor overload picks both the
 * branch and the type of the target. Each constructor stores classId, the target and a flag.
 * accept casts the target and the emitted value to the types its branch expects, so a value of
 * another type throws ClassCastException. The PelteRio branch takes a Pair of weekly target
 * history and Boolean, rebuilds and stores the screen components, sets the selected index and
 * shows them if a view is attached. The medication branch shows diabetes info, and the
 * notifications branch treats the value as an error and publishes an ErrorEvent.
 */
package app.pelterio;

import app.profile2.MedicationPresenter;
import com.lorriro.rest.model.me.DiabetesInfo;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory;
import io.reactivex.processors.PublishProcessor;
import kotlin.Pair;
import notifications.NotificationsEvent;
import notifications.NotificationsViewModel;

public final class ResultDispatchingConsumer implements io.reactivex.functions.Consumer {

    public final int classId;
    public final Object target;
    public final boolean flag;

    public ResultDispatchingConsumer(MedicationPresenter target, boolean flag) {
        this.classId = 1;
        this.target = target;
        this.flag = flag;
    }

    public ResultDispatchingConsumer(PelteRioViewModel target, boolean flag) {
        this.classId = 0;
        this.target = target;
        this.flag = flag;
    }

    public ResultDispatchingConsumer(NotificationsViewModel target, boolean flag) {
        this.classId = 2;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void accept(Object obj) {
        int classId = this.classId;
        boolean flag = this.flag;
        Object target = this.target;
        // 0 is the PelteRioViewModel branch and 1 the MedicationPresenter branch. Any other
        // value, including 2, takes the NotificationsViewModel branch.
        switch (classId) {
            case 0:
                PelteRioViewModel viewModel = (PelteRioViewModel) target;
                Pair pair = (Pair) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Components are built from the pair's history, the pair's Boolean and whether the
                // refresh timer's updater mode is on, then stored as a new ArrayList holding those
                // elements.
                viewModel.setScreenComponents(new java.util.ArrayList<>(new AppSettingsParser(6).buildScreenComponents((WeeklyTargetHistory) pair.getFirst(), (Boolean) pair.getSecond(), viewModel.getRefreshTimer().isUpdaterModeOn())));
                // The weekly goal string is parsed as the selected index, so a null or non-numeric
                // goal throws NumberFormatException after the components have already been stored.
                viewModel.setSelectedIndex(Integer.parseInt(((WeeklyTargetHistory) pair.getFirst()).getWeeklyGoal()));
                PelteRioViewModel.PelteRioView pelteRioView = viewModel.view;
                // With no view attached, the new components and index are still stored but nothing
                // is shown.
                if (pelteRioView != null) {
                    pelteRioView.showComponents(viewModel.getScreenComponents(), flag);
                    return;
                }
                return;
            case 1:
                MedicationPresenter presenter = (MedicationPresenter) target;
                DiabetesInfo info = (DiabetesInfo) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(info, "it");
                presenter.showDiabetesInfo(flag, info);
                return;
            default:
                NotificationsViewModel notificationsViewModel = (NotificationsViewModel) target;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationsViewModel, "this$0");
                // Loading is set to the inverse of flag: a consumer built with flag true clears
                // loading, and one built with false sets it.
                notificationsViewModel.setLoading(!flag);
                PublishProcessor<NotificationsEvent> publishProcessor = notificationsViewModel.events;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "it");
                publishProcessor.onNext(new NotificationsEvent.ErrorEvent(error));
                return;
        }
    }
}
