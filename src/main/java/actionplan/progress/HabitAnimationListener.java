/*
 * When a habit card's animation ends, deletes today's completion of that habit, if there is one.
 * The fragment is reached through the view holder's adapter. The delete request runs on the
 * fragment's schedulers and is added to its CompositeDisposable. After it completes, the fragment
 * first undoes the task locally, and DapActionRunnable then refreshes the view; failures go to
 * DapResultConsumer's undo-failure branch.
 */
package actionplan.progress;

import android.view.animation.Animation;

import api.ActionPlanService;
import api.ApiErrorRecoveryFunction;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.CompletedTask;
import com.lorriro.rest.model.lanmetix.Habit;
import io.reactivex.disposables.CompositeDisposable;

public class HabitAnimationListener implements Animation.AnimationListener {
    public final HabitCardAdapter.HabitViewHolder holder;
    public final Habit habit;

    public HabitAnimationListener(final HabitCardAdapter.HabitViewHolder holder,
                                  final Habit habit) {
        this.holder = holder;
        this.habit = habit;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        int habitId = habit.getId();
        // The adapter's sectionMarker must be the ActionPlanProgressFragment, or this cast throws
        // ClassCastException.
        ActionPlanProgressFragment fragment = (ActionPlanProgressFragment) holder.adapter.sectionMarker;
        CompletedTask taskHabitToday = LanmeTixInfo.getTaskHabitToday(fragment.actionPlan, habitId);
        // With no completion recorded today, the animation ending does nothing.
        if (taskHabitToday != null) {
            // doOnComplete sits before subscribe, so undoCompletedTask runs before the success
            // action (code 2, a refresh). An error skips both and shows a snackbar.
            CompositeDisposable disposables = fragment.getDisposable();
            ActionPlanService service = fragment.actionPlanRepository;
            int taskId = taskHabitToday.getId();
            // Undo today's completion of the habit once the animation has finished
            disposables.add(service.api.deleteCompletedTask(taskId)
                    .onErrorResumeNext(new ApiErrorRecoveryFunction(service, 2))
                    .subscribeOn(fragment.subscribeScheduler)
                    .observeOn(fragment.observeScheduler)
                    .doOnComplete(() -> fragment.undoCompletedTask(taskHabitToday))
                    .subscribe(new DapActionRunnable(fragment, 2), new DapResultConsumer(fragment, 1)));
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
