/*
 * Routes clicks on several unrelated dialogs to the screen or dialog that owns them, all through
 * one DialogInterface.OnClickListener. Each constructor stores its argument in target and fixes a
 * type code from 0 to 8 tied to that argument's class. onClick switches on the code, casts target
 * back to that class and runs the handler. Only cases 0 and 7 look at which button was pressed;
 * the others act on any click they receive. The code and the cast must agree, so a new target
 * class needs both a new constructor and a new case.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import api.ApiErrorMapFunction;
import api.ProgressService;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.feature.main.MainActivity;
import com.lorriro.feature.newchallenge.post.create.MakePostFragment;
import com.lorriro.feature.tracker.shealth.SHealthActivity;
import com.lorriro.ui.me.rewards.detail.RewardDetailActivity;
import com.lorriro.ui.settings.notifications.NotificationsSettingsFragment;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;

import actionplan.progress.ActionPlanProgressFragment;
import actionplan.progress.AllHabitsCheckedDialog;
import actionplan.progress.BackfillHabitDialog;
import app.hba1c.ActionErrorConsumer;
import app.hba1c.ActionSuccessRunnable;
import app.hba1c.LogDataFragment;
import app.onboarding.LogoutErrorDialog;
import notifications.NotificationsViewModel;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. It is set once by each constructor and never changed, so it
     * always matches the runtime class of target.
     */
    public final int type;
    /**
     * The screen or dialog the click acts on, kept as Object and cast back in onClick according to
     * type.
     */
    public final Object target;

    public DialogActionListener(FragmentActivity fragmentActivity) {
        this.type = 1;
        this.target = fragmentActivity;
    }

    public DialogActionListener(LogoutErrorDialog logoutErrorDialog) {
        this.type = 5;
        this.target = logoutErrorDialog;
    }

    public DialogActionListener(MakePostFragment makePostFragment) {
        this.type = 0;
        this.target = makePostFragment;
    }

    public DialogActionListener(SHealthActivity sHealthActivity) {
        this.type = 2;
        this.target = sHealthActivity;
    }

    public DialogActionListener(RewardDetailActivity rewardDetailActivity) {
        this.type = 7;
        this.target = rewardDetailActivity;
    }

    public DialogActionListener(NotificationsSettingsFragment notificationsSettingsFragment) {
        this.type = 8;
        this.target = notificationsSettingsFragment;
    }

    public DialogActionListener(LogDataFragment logDataFragment) {
        this.type = 6;
        this.target = logDataFragment;
    }

    public DialogActionListener(AllHabitsCheckedDialog allHabitsCheckedDialog) {
        this.type = 3;
        this.target = allHabitsCheckedDialog;
    }

    public DialogActionListener(BackfillHabitDialog backfillHabitDialog) {
        this.type = 4;
        this.target = backfillHabitDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                MakePostFragment fragment = (MakePostFragment) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE. Negative only
                // dismisses, positive clears the cache and closes the screen, and any other button
                // (such as neutral, -3) does nothing.
                if (i == -2) {
                    dialogInterface.dismiss();
                    return;
                } else if (i != -1) {
                    return;
                } else {
                    MakePostFragment.clearCache(fragment);
                    MakePostFragment.closeScreen(fragment);
                    return;
                }
            }
            case 1: {
                Activity it = (FragmentActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "$it");
                // The activity finishes whichever button was pressed.
                it.finish();
                return;
            }
            case 2: {
                SHealthActivity activity = (SHealthActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Emits a new placeholder object on the activity's dialogClicks stream, so
                // subscribers learn only that a click happened, not which button it was.
                activity.dialogClicks.onNext(new Object());
                return;
            }
            case 3: {
                AllHabitsCheckedDialog dialog = (AllHabitsCheckedDialog) this.target;
                // requireContext throws IllegalStateException if the dialog is no longer attached
                // when the click arrives.
                dialog.startActivity(MainActivity.createIntent(dialog.requireContext(), null));
                return;
            }
            case 4: {
                BackfillHabitDialog dialog = (BackfillHabitDialog) this.target;
                Objects.requireNonNull(dialog);
                // A new list replaces the previous one, so repeated saves don't pile up dates.
                // Every checkbox with a non-null tag adds its LocalDate, in dayCheckBoxes order.
                dialog.checkedDates = new ArrayList<>();
                for (CheckBox checkBox : dialog.dayCheckBoxes) {
                    if (checkBox.getTag() != null) {
                        LocalDate localDate = (LocalDate) checkBox.getTag();
                        dialog.checkedDates.add(localDate);
                    }
                }
                BackfillHabitDialog.OnBackfillListener onBackfillListener = dialog.listener;
                int habitId = dialog.habit.getId();
                List<LocalDate> list = dialog.checkedDates;
                // Assumes the listener is the ActionPlanProgressFragment itself; any other
                // listener fails the cast.
                ActionPlanProgressFragment actionPlanProgressFragment = (ActionPlanProgressFragment) onBackfillListener;
                // completionDates is replaced with the collected dates. With none collected it is
                // left empty and the block below is skipped, so no progress is shown and no
                // request starts. Otherwise only the first date goes to completeTask: collected
                // [d1, d2] pass d1, while both stay in completionDates.
                actionPlanProgressFragment.completionDates.clear();
                actionPlanProgressFragment.completionDates.addAll(list);
                if (actionPlanProgressFragment.completionDates.size() > 0) {
                    actionPlanProgressFragment.showProgress();
                    actionPlanProgressFragment.selectedIndex = habitId;
                    actionPlanProgressFragment.completeTask(habitId, actionPlanProgressFragment.completionDates.get(0));
                }
                // The save is tracked even when no dates were collected. The label joins
                // BACKFILL_SAVE, the plan id and the habit id with colons.
                dialog.trackEvent(EventCategory.DAP, EventAction.CLICK, EventLabel.BACKFILL_SAVE + ":" + dialog.actionPlan.getId() + ":" + dialog.habit.getId());
                return;
            }
            case 5: {
                LogoutErrorDialog dialog = (LogoutErrorDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                LogoutErrorDialog.LogoutListener logoutListener = dialog.getListener();
                // Confirmation is forwarded only when a listener is set; with none, the click is
                // ignored without error.
                if (logoutListener != null) {
                    logoutListener.onLogoutConfirmed();
                    return;
                }
                return;
            }
            case 6: {
                LogDataFragment fragment = (LogDataFragment) this.target;
                // Progress is shown before the delete request is built and subscribed.
                fragment.showProgress();
                CompositeDisposable disposables = fragment.getDisposable();
                ProgressService dataPointEditor = fragment.dataPointEditor;
                String logDataId = fragment.logData.getId();
                Objects.requireNonNull(dataPointEditor);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logDataId, "id");
                Completable deletion = dataPointEditor.api.deleteDatapoint(logDataId);
                // CompletableResumeNext passes any error from the delete to this
                // ApiErrorMapFunction, which picks the Completable to continue with.
                ApiErrorMapFunction errorMapper = new ApiErrorMapFunction(dataPointEditor, 4);
                Objects.requireNonNull(deletion);
                // The work is subscribed on the fragment's subscribeScheduler and delivered on its
                // observeScheduler. The subscription is held in the fragment's
                // CompositeDisposable, so disposing that cancels the request.
                disposables.add(new CompletableResumeNext(deletion, errorMapper).subscribeOn(fragment.subscribeScheduler).observeOn(fragment.observeScheduler).subscribe(new ActionSuccessRunnable(fragment, 2), new ActionErrorConsumer(fragment, 2)));
                return;
            }
            case 7: {
                RewardDetailActivity rewardDetailActivity = (RewardDetailActivity) this.target;
                Objects.requireNonNull(rewardDetailActivity);
                // Negative pushes false and positive pushes true into confirmations. Other buttons
                // emit nothing, so subscribers get one value per positive or negative click.
                if (i == -2) {
                    rewardDetailActivity.confirmations.onNext(Boolean.FALSE);
                    return;
                } else if (i != -1) {
                    return;
                } else {
                    rewardDetailActivity.confirmations.onNext(Boolean.TRUE);
                    return;
                }
            }
            default: {
                // Reached for type 8, the last code a constructor sets. Any click calls
                // setEnabled(false) on the fragment's view model.
                NotificationsSettingsFragment fragment = (NotificationsSettingsFragment) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                NotificationsViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    viewModel.setEnabled(false);
                    return;
                } else {
                    // A view model that was never assigned raises Kotlin's
                    // UninitializedPropertyAccessException here; the throw null after it is never
                    // reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
        }
    }
}
