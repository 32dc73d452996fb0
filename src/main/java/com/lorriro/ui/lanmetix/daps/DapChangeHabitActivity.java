/*
 * Lets the user swap one habit of an action plan for another. The habit and its recommended
 * replacements are looked up in the locally held plan, not fetched. Their ids become a pager's
 * pages, and the page callback, arrow tracker and commit listener each get this activity. The swap
 * request runs off the main thread, and its outcome goes to SwapHabitRunnable or
 * DapSwapErrorConsumer with both habit ids.
 */
package com.lorriro.ui.lanmetix.daps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ActivityDapChangeHabitBinding;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.lanmetix.HabitProgress;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;

import java.util.ArrayList;
import java.util.List;

import actionplan.progress.DapSwapErrorConsumer;
import actionplan.progress.HabitChangeFragment;
import actionplan.progress.HabitCommitClickListener;
import actionplan.progress.HabitPageChangeCallback;
import actionplan.progress.PagerArrowsTracker;
import actionplan.progress.SwapHabitRunnable;
import api.ActionPlanService;
import api.SchedulerProvider;
import app.base3.BaseActivity;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import dagger.internal.DoubleCheck;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Changes a habit of a running action plan: the habit and the ones the plan recommends in its
 * place are pages to swipe through; committing to another one swaps it in.
 */
public class DapChangeHabitActivity extends BaseActivity {

    public static final int REQUEST_CODE = 1000;

    public ActivityDapChangeHabitBinding binding;
    public ActionPlanService actionPlanService;
    public ActionPlan actionPlan;
    public Habit currentHabit;
    /** The habit itself first, then the ones offered in its place: one page each. */
    public List<Integer> habitIds = new ArrayList<>();

    /**
     * The habit id travels as an int extra; onCreate reads it back with -1 as the default when it
     * is absent.
     */
    public static Intent createIntent(Context context, String actionPlanId, int habitId) {
        return new Intent(context, DapChangeHabitActivity.class)
                .putExtra("actionPlanId", actionPlanId)
                .putExtra("habitId", habitId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDapChangeHabitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String actionPlanId = getIntent().getStringExtra("actionPlanId");
        int habitId = getIntent().getIntExtra("habitId", -1);
        // The plan is taken from the model manager's cached data, so this screen shows whatever
        // that cache last held.
        actionPlan = getModelManager().lanmeTixInfo.getActionPlan(actionPlanId);
        currentHabit = LanmeTixInfo.getHabitById(actionPlan, habitId);
        // An id with no matching habit closes the screen at once; the return keeps the pager and
        // buttons from being set up for it.
        if (currentHabit == null) {
            finish();
            return;
        }
        // Position 0 is always the habit being changed, which selectHabit relies on to offer
        // keeping it.
        habitIds.add(habitId);
        HabitProgress progress = LanmeTixInfo.getHabitProgressFromId(actionPlan, habitId);
        // A habit with no progress entry, or with no recommendations, gets a single page.
        if (progress != null && progress.getRecommendedHabitIds() != null) {
            habitIds.addAll(progress.getRecommendedHabitIds());
        }

        // Each page is built only from the plan id and the habit id at its position, so a page the
        // adapter recreates gets the same arguments.
        binding.habitPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                HabitChangeFragment fragment = new HabitChangeFragment();
                Bundle arguments = new Bundle();
                arguments.putString("actionPlanId", actionPlanId);
                arguments.putInt("habitId", habitIds.get(position));
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return habitIds.size();
            }
        });
        binding.pagerStrip.setViewPager(binding.habitPager);
        binding.pagerStrip.setChangeListener(new PagerArrowsTracker(this));
        // The right arrow starts enabled only when a second page exists; for example, one habit
        // plus two recommendations gives three pages and an enabled arrow.
        binding.pagerStrip.setRightEnabled(habitIds.size() > 1);
        binding.habitPager.registerOnPageChangeCallback(new HabitPageChangeCallback(this));
        binding.commitButton.setOnClickListener(new HabitCommitClickListener(this));
    }

    @Override
    protected void injectComponent(AppComponent component) {
        AppComponentImpl appComponent = (AppComponentImpl) component;
        setModelManager(appComponent.infoStoreProvider.get());
        setLoginManager(appComponent.sessionManager());
        setManagerAnalytics(DoubleCheck.lazy(appComponent.managerAnalyticsProvider));
        actionPlanService = appComponent.actionPlanServiceProvider.get();
    }

    @Override
    protected String getScreenName() {
        return "ActionPlanChangeHabit/" + (actionPlan == null ? "" : actionPlan.getId());
    }

    /**
     * The page at position is on show: committing keeps the habit on the first page, and swaps
     * it for the habit on any other.
     */
    public void selectHabit(int position) {
        // For example, position 0 shows the keep text, and positions 1 and 2 show the choose text.
        binding.commitButton.setText(position == 0 ? R.string.keep_habit : R.string.choose_habit);
    }

    /** Swaps the habit for the chosen one; the screen closes once the server has it. */
    public void changeHabit(int fromHabitId, int toHabitId) {
        // The progress shows before the request starts; doFinally hides it on success, on error
        // and on disposal alike.
        showProgress();
        // The swap runs on SchedulerProvider's scheduler and reports on the main thread; the
        // subscription joins the shared disposable container.
        disposable.add(actionPlanService.swapHabit(actionPlan.getId(), fromHabitId, toHabitId)
                .subscribeOn(SchedulerProvider.provideInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoading)
                .subscribe(new SwapHabitRunnable(this, fromHabitId, toHabitId), new DapSwapErrorConsumer(this, fromHabitId, toHabitId)));
    }

    /** The change is called off: the caller gets RESULT_CANCELED. */
    public void cancelChange() {
        // Only RESULT_CANCELED is set here, with no result data.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void hideLoading() {
        hideProgress();
    }
}
