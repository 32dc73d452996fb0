package com.lorriro.ui.lanmetix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ActivityActionPlanBinding;
import com.allianz.wellness.databinding.ViewActionPlanHeaderBinding;
import com.lorriro.managers.global.EntryPointManager;
import com.lorriro.rest.model.lanmetix.ActionPlan;

import api.ActionPlanService;
import api.ApiErrorRecoveryFunction;
import api.SchedulerProvider;
import app.base3.BaseToolbarActivity;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.diff.ActionPlanFragment;
import app.diff.ActionPlanResultConsumer;
import dagger.internal.DoubleCheck;
import entrypoint.EntryPointErrorHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;

/**
 * One action plan: its image and name above the page that fits where the user stands in it (the
 * plan's details, the daily habits in progress, or the completed plan), and the page's action
 * button (join, view progress). The pages ask it to reload the plan and to move to another page.
 */
public class ActionPlanActivity extends BaseToolbarActivity {

    public static final int REQUEST_CODE = 2101;

    /** The page types; the "screen" extra 1, 2 and 3 picks them. */
    public static final int SCREEN_DETAILS = 201;
    public static final int SCREEN_PROGRESS = 202;
    public static final int SCREEN_COMPLETED = 203;

    public ActivityActionPlanBinding binding;
    public ViewActionPlanHeaderBinding headerBinding;
    public ActionPlanService actionPlanService;
    public EntryPointManager entryPointManager;

    public String actionPlanId;
    public ActionPlan actionPlan;
    public ActionPlanFragment currentFragment;
    public int screenType = SCREEN_DETAILS;
    public boolean loading;
    public boolean paused;
    /** A reload asked for while paused runs when the screen resumes. */
    public boolean reloadPending;

    /** Opens the plan on its details page. */
    public static Intent createIntent(Context context, String actionPlanId) {
        return new Intent(context, ActionPlanActivity.class).putExtra("actionPlanId", actionPlanId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityActionPlanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        headerBinding = binding.header;
        bindViews(R.color.branding_primary);
        // The plan's name becomes the bar's title when it loads; each page adds its menu.
        setupToolbar();
        actionPlanId = getIntent().getStringExtra("actionPlanId");
        // The page shown decides what the button does: join the plan or open its progress.
        binding.actionButton.setOnClickListener(v -> {
            if (currentFragment != null) {
                currentFragment.onPlanUpdated();
            }
        });
        // A page draws its own header below the plan's picture (the progress page: the habits' progress).
        getSupportFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
            if (fragment instanceof ActionPlanFragment) {
                boolean shown = ((ActionPlanFragment) fragment).clearContainer(binding.pageHeader);
                binding.pageHeader.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        });
        showLoading();
        // The plan loads once the entry-point checks pass; a failed check is handled as on every screen.
        entryPointManager.checkEntryPoint(result -> {
            if (result != EntryPointManager.Result.SUCCESS) {
                EntryPointErrorHandler.handleResult(result, this);
            } else {
                reloadActionPlan();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (reloadPending) {
            reloadPending = false;
            reloadActionPlan();
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void injectComponent(AppComponent component) {
        AppComponentImpl appComponent = (AppComponentImpl) component;
        setModelManager(appComponent.infoStoreProvider.get());
        setLoginManager(appComponent.sessionManager());
        setManagerAnalytics(DoubleCheck.lazy(appComponent.managerAnalyticsProvider));
        actionPlanService = appComponent.actionPlanServiceProvider.get();
        entryPointManager = appComponent.entryPointManager();
    }

    @Override
    protected String getScreenName() {
        return "ActionPlan/" + actionPlanId;
    }

    /**
     * Loads the plan again from the server; ActionPlanResultConsumer shows it. While the screen
     * is paused the load waits for it to resume; one asked for while a load runs follows it, so
     * a change made meanwhile (a habit checked off) is not lost to the earlier answer.
     */
    public void reloadActionPlan() {
        if (paused || loading) {
            reloadPending = true;
            return;
        }
        loading = true;
        disposable.add(actionPlanService.api.getActionPlan(actionPlanId)
                .onErrorResumeNext(new ApiErrorRecoveryFunction(actionPlanService, 0))
                .subscribeOn(SchedulerProvider.provideInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    if (reloadPending && !paused) {
                        reloadPending = false;
                        reloadActionPlan();
                    }
                })
                .subscribe(new ActionPlanResultConsumer(this, 0), new ActionPlanResultConsumer(this, 1)));
    }

    /**
     * Moves to page 1 (details), 2 (progress) or 3 (completed): the next load of the plan shows
     * that page in place of the current one.
     */
    public void showPage(int page) {
        screenType = SCREEN_DETAILS - 1 + page;
        getIntent().putExtra("screen", page);
        currentFragment = null;
    }

    public ActivityActionPlanBinding getBinding() {
        return binding;
    }

    public void showLoading() {
        binding.emptyText.setVisibility(View.GONE);
        showContent(false);
    }

    public void hideLoading() {
        showContent(true);
    }

    /** The plan could not be shown: a message in place of the page. */
    public void showEmpty() {
        hideLoading();
        binding.actionButton.setVisibility(View.GONE);
        binding.emptyText.setVisibility(View.VISIBLE);
    }
}
