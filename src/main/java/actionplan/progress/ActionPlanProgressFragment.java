/*
 * Drives the progress page of an action plan: it binds a list of habit cards plus a horizontal
 * header of habit progress, and rebuilds both from the plan cached in the shared model.
 * onCreateView must run before onViewCreated, because it captures the lanmeTixInfo that
 * loadActionPlan reads; onViewCreated then loads the plan and calls refreshUi. refreshUi either
 * hands control to another page of the hosting ActionPlanActivity or fills both adapters, and it
 * runs again on each plan reload. Completing a task goes to the server through ActionPlanService,
 * and its outcome comes back through DapResultConsumer.
 */
package actionplan.progress;

import app.challenge2.RefreshRunnable;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allianz.wellness.R;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.CompletedTask;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.lanmetix.HabitProgress;
import com.lorriro.rest.model.lanmetix.requests.CompleteTaskRequest;
import com.lorriro.ui.lanmetix.ActionPlanActivity;
import com.lorriro.ui.views.recycler.LinearSmoothScrollerManager;

import api.ActionPlanService;
import api.ApiErrorRecoveryFunction;
import api.SchedulerProvider;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.diff.ActionPlanFragment;
import app.metrics.DialogUtil;
import app.metrics.ViewUtils;
import app.storage.ConfigurationPreferences;
import app.storage.OnboardingPreferences;
import app.ui.UiUtils;
import app.cards.decor.DividerDecoration;
import com.allianz.wellness.databinding.FragmentDapProgressBinding;
import dagger.internal.DoubleCheck;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * A fragment representing the DAP progress screen.
 */
public class ActionPlanProgressFragment extends ActionPlanFragment implements HabitCardAdapter.SectionMarker, BackfillHabitDialog.OnBackfillListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final int INITIAL_INDEX = 0;

    public FragmentDapProgressBinding binding;
    public HabitCardAdapter habitsAdapter;
    public HabitProgressAdapter headerAdapter;
    public TextView progressText;
    public ActionPlan actionPlan;
    public LanmeTixInfo lanmeTixInfo;
    /**
     * Reset to a new empty list by every loadActionPlan call that finds arguments.
     */
    public List<LocalDate> completionDates;
    /**
     * Set to -1 by every loadActionPlan call that finds arguments.
     */
    public int selectedIndex;
    /**
     * Habit id whose check-in dialogs refreshUi still has to consider; -1 means none, and
     * refreshUi sets it back to -1 once it has handled it.
     */
    public int pendingHabitId;
    /**
     * Source of the per-plan flag read in refreshUi and of the onboarding preferences edited when
     * the plan is deleted.
     */
    public ConfigurationPreferences progressStore;

    @Override
    public String getScreenName() {
        // The name is "ActionPlanProgress", joined with "/" to the actionPlanId argument only when
        // that argument is present and non-empty; the list holds at most one entry, so the loop
        // below runs zero or one times.
        List<String> paths = new ArrayList<>();
        Bundle args = getArguments();
        String actionPlanId = args != null ? args.getString("actionPlanId") : null;

        if (!TextUtils.isEmpty(actionPlanId)) {
            paths.add(actionPlanId);
        }
        String path = "ActionPlanProgress";
        for (String p : paths) {
            path = PathJoiner.join(path, "/", p);
        }
        return path;
    }

    @Override
    public void injectComponent(AppComponent component) {
        // The cast assumes the component is the generated AppComponentImpl; any other AppComponent
        // throws ClassCastException here.
        AppComponentImpl componentImpl = (AppComponentImpl) component;
        modelManager = componentImpl.infoStoreProvider.get();
        // DoubleCheck.lazy defers creating the analytics manager until its first use and then
        // reuses that single instance.
        managerAnalytics = DoubleCheck.lazy(componentImpl.managerAnalyticsProvider);
        actionPlanRepository = componentImpl.actionPlanServiceProvider.get();
        // completeTask subscribes on the provided scheduler and delivers results on the Android
        // main thread, where views can be touched.
        observeScheduler = AndroidSchedulers.mainThread();
        subscribeScheduler = SchedulerProvider.provideInstance();
        progressStore = componentImpl.userStorageProvider.get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Clearing the pending habit before the first refresh keeps refreshUi from showing a
        // first-check or all-checked dialog on entry.
        pendingHabitId = -1;
        // Must come before refreshUi, which reads actionPlan to decide what this page shows.
        loadActionPlan();
        refreshUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshActivity();
    }

    /* Implements Fragment. */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dap_progress, container, false);
        // missingId follows whichever required view is checked next, so the exception at the end
        // names the first one absent from the layout.
        int missingId = R.id.habits_list;
        RecyclerView habitsList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.habits_list);
        if (habitsList != null) {
            missingId = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view,
                    R.id.swipeRefreshLayout);
            if (swipeRefreshLayout != null) {
                binding = FragmentDapProgressBinding.bind(view);

                ((RecyclerView) binding.habitsList).setHasFixedSize(true);

                ((RecyclerView) binding.habitsList).setLayoutManager(new LinearSmoothScrollerManager(getActivity()));
                ((RecyclerView) binding.habitsList).addItemDecoration(new DividerDecoration(getActivity()));

                // The card adapter starts without items; refreshUi later supplies its items and
                // its action plan.
                habitsAdapter = new HabitCardAdapter();
                habitsAdapter.sectionMarker = this;

                ((RecyclerView) binding.habitsList).setAdapter(habitsAdapter);

                // Hides the hosting activity's action button whenever this view is built; nothing
                // in this fragment shows it again.
                final ActionPlanActivity hostingActivity = getActionPlanActivity();
                if (hostingActivity != null) {
                    ((Button) hostingActivity.binding.actionButton).setVisibility(View.GONE);
                }

                ((SwipeRefreshLayout) binding.swipeRefreshLayout).setOnRefreshListener(this);
                ViewUtils.setSpinnerColors((SwipeRefreshLayout) binding.swipeRefreshLayout);
                // Captured here, before onViewCreated runs, because loadActionPlan looks the plan
                // up in this object.
                lanmeTixInfo = getModelManager().lanmeTixInfo;
                return binding.getRoot();
            }
        }
        // Reached when either required view is missing; getResourceName gives the id in the form
        // package:id/name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dap_progress, menu);
        menu.findItem(R.id.action_delete_action_plan).setTitle(
                getString(R.string.action_plan_action_delete_action_plan));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for any other item leaves it to other handlers; the delete item is
        // consumed with true even when no plan is loaded.
        if (item.getItemId() != R.id.action_delete_action_plan) {
            return false;
        }

        ActionPlan actionPlan = this.actionPlan;
        if (actionPlan != null) {
            String id = actionPlan.getId();
            // Removes the entry keyed by the plan id from the encrypted onboarding preferences;
            // apply writes in the background, so the dialog below is shown without waiting for the
            // write.
            OnboardingPreferences preferences = progressStore.getOnboardingPreferences();
            SharedPreferences.Editor editor = preferences.getEncryptedPrefs().edit();
            editor.remove(id);
            editor.apply();

            // The confirmation dialog hands the user's answer to LeavePageSettingsListener, which
            // holds this fragment.
            DialogUtil.createDialog(
                    getActivity(),
                    getString(R.string.dialog_delete_actionplan_message),
                    true,
                    new LeavePageSettingsListener(this)
            );
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        ((RecyclerView) binding.habitsList).setAdapter(null);
        habitsAdapter = null;
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPlanReloaded() {
        // Skips the reload when the fragment has no activity or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        ViewGroup refreshLayout = (SwipeRefreshLayout) binding.swipeRefreshLayout;
        if (refreshLayout != null) {
            // post queues the RefreshRunnable on the layout's message queue, so it runs later on
            // the UI thread rather than inside this call.
            refreshLayout.post(new RefreshRunnable(this, false));
        }
        // Reloads from lanmeTixInfo and rebuilds both lists, which may instead switch the host to
        // another page.
        loadActionPlan();
        refreshUi();
    }

    @Override
    public boolean clearContainer(ViewGroup container) {
        // With no container nothing is built and false is returned; otherwise the old content is
        // discarded and the progress header is inflated straight into the container.
        if (container == null) return false;
        Context context = container.getContext();
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View sectionView = inflater.inflate(R.layout.view_dap_header_progress, container, true);
        Context context2 = sectionView.getContext();
        // progressText and headerAdapter exist only once this method has run, which is why
        // refreshUi null-checks both before filling the header.
        progressText = sectionView.findViewById(R.id.progress_text);
        RecyclerView habitsHeader = sectionView.findViewById(R.id.progress_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        habitsHeader.addItemDecoration(new DividerDecoration(context2));
        habitsHeader.setLayoutManager(layoutManager);
        habitsHeader.setHasFixedSize(true);
        headerAdapter = new HabitProgressAdapter();
        habitsHeader.setAdapter(headerAdapter);
        return true;
    }

    @Override
    public void onRefresh() {
        refreshActivity();
    }

    public final void loadActionPlan() {
        // Without arguments the previous plan, dates and selection stay as they were.
        Bundle args = getArguments();
        if (args != null) {
            String actionPlanId = args.getString("actionPlanId");
            // The plan comes from the cached model, not the network; if the lookup yields null,
            // refreshUi shows a not-found message.
            actionPlan = lanmeTixInfo.getActionPlan(actionPlanId);
            completionDates = new ArrayList<>();
            selectedIndex = -1;
        }
    }

    public final void refreshUi() {
        // Set by each of the three early branches below and only stops the rest of this method
        // from running.
        boolean finishActivity = false;

        // Three states replace the progress lists: a plan missing from the model shows a not-found
        // message, a plan not yet started moves an attached host to page 1, and a completed plan
        // moves it to page 3.
        if (actionPlan == null) {
            finishActivity = true;
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                UiUtils.showMessageText(
                    activity,
                    getString(R.string.not_found, getString(R.string.action_plan))
                );
            }
        } else if (!LanmeTixInfo.isStarted(actionPlan)) {
            finishActivity = true;
            final ActionPlanActivity hostingActivity = getActionPlanActivity();
            if (hostingActivity != null) {
                hostingActivity.showPage(1);
                refreshActivity();
            }
        } else if (LanmeTixInfo.isCompleted(actionPlan)) {
            finishActivity = true;
            final ActionPlanActivity hostingActivity = getActionPlanActivity();
            if (hostingActivity != null) {
                hostingActivity.showPage(3);
                refreshActivity();
            }
        }

        if (finishActivity) {
            return;
        }

        HabitCardAdapter habitsAdapter = this.habitsAdapter;
        ActionPlan actionPlan = this.actionPlan;
        // Holds an optional ExplanationItem at the top followed by the habits still in progress,
        // so its items are typed as Object.
        ArrayList<Object> habitList = new ArrayList<>();

        // The explanation card stays at the top until a flag stored under this plan's id is set.
        final boolean adviceDisplayed = progressStore.getFlag(this.actionPlan.getId());
        if (!adviceDisplayed) {
            int totalHabitsRequired = this.actionPlan.getRequiredHabitsCount();
            // getQuantityString picks the plural form for the required count and also formats that
            // count into the title; a plan needing 3 habits gets the form for 3.
            String adviceTitle = getResources().getQuantityString(R.plurals.dap_habit_explanation_title, totalHabitsRequired, totalHabitsRequired);
            String adviceMessage = getString(R.string.dap_habit_explanation_message);
            habitList.add(new HabitCardAdapter.ExplanationItem(adviceTitle, adviceMessage));
        }

        habitList.addAll(LanmeTixInfo.getHabitsInProgress(actionPlan));
        habitsAdapter.actionPlan = actionPlan;
        habitsAdapter.items = habitList;
        // The whole list was replaced, so every card is redrawn.
        this.habitsAdapter.notifyDataSetChanged();

        // The header draws from habits in progress and completed, while the text reports completed
        // against required, e.g. 2 of 5.
        final List<Habit> headerHabits = LanmeTixInfo.getHabitsInProgressAndCompleted(this.actionPlan);
        final int completed = LanmeTixInfo.getCompletedHabitsCount(this.actionPlan);
        final int total = this.actionPlan.getRequiredHabitsCount();

        String headerText = getString(R.string.habits_completed_progress, completed, total);
        TextView progressText = this.progressText;
        if (progressText != null) {
            progressText.setText(headerText);
        }

        // Example: with 5 required habits, one completed and one in progress, the header becomes
        // types [2, 1, 3, 3, 3]; when the habits already reach the required count, no upcoming
        // slots are added.
        final ArrayList<HabitItem> habitItemList = new ArrayList<>();
        for (Habit habit : headerHabits) {
            HabitProgress progressHabit = LanmeTixInfo.getHabitProgressFromId(this.actionPlan, habit.getId());
            // 2 marks a completed habit, 1 a habit still in progress
            int viewType = (progressHabit != null && progressHabit.getDateCompleted() != null) ? 2 : 1;
            habitItemList.add(new HabitItem(viewType, habit.getName(), habit.getIcon()));
        }
        // Upcoming slots fill the header up to the required habit count
        for (int i = habitItemList.size(); i < total; i++) {
            habitItemList.add(new HabitItem(3));
        }
        HabitProgressAdapter headerAdapter = this.headerAdapter;
        if (headerAdapter != null) {
            // Without a header adapter, built only by clearContainer, the header items are dropped
            // and only the card list updates.
            headerAdapter.items = habitItemList;
            headerAdapter.notifyDataSetChanged();
        }

        // The pending habit is handled once and then cleared to -1, so a later refresh does not
        // show these dialogs again.
        if (pendingHabitId != -1) {
            // The first-check dialog needs exactly one task in the plan checked manually and tasks
            // still left today for the pending habit; it receives the plan id and habit id as
            // arguments.
            boolean firstCheck = LanmeTixInfo.hasOnlyOneTaskCheckedManually(this.actionPlan);
            Habit habitWithFirstCheck = LanmeTixInfo.getHabitById(this.actionPlan, pendingHabitId);
            int taskCountRemainingToday = LanmeTixInfo.getHabitRemainingTasksCount(this.actionPlan, habitWithFirstCheck);

            if(firstCheck && taskCountRemainingToday > 0) {
                int habitId = this.pendingHabitId;
                String id = this.actionPlan.getId();
                DapFirstCheckDialog dialog = new DapFirstCheckDialog();
                Bundle bundle = new Bundle();
                bundle.putString("actionPlanId", id);
                bundle.putInt("habitId", habitId);
                dialog.setArguments(bundle);
                if (getActivity() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), DapFirstCheckDialog.TAG);
                }
            }
            // This check is independent of the first-check dialog, so both dialogs can appear in
            // one refresh; it also needs the fragment added and not being removed, since it is
            // shown through the activity's fragment manager.
            if (LanmeTixInfo.hasNoMoreActionsAvailableToday(this.actionPlan) && getActivity() != null && isAdded() && !isRemoving()) {
                new AllHabitsCheckedDialog().show(getActivity().getSupportFragmentManager(), AllHabitsCheckedDialog.TAG);
            }
            pendingHabitId = -1;
        }
    }

    public void scrollToHabit(int position) {
        if ((RecyclerView) binding.habitsList != null) {
            HabitCardAdapter habitsAdapter = this.habitsAdapter;
            // Positions at or past the card count are ignored rather than passed to the recycler.
            if (habitsAdapter != null && position < habitsAdapter.getItemCount()) {
                ((RecyclerView) binding.habitsList).smoothScrollToPosition(position);
            }
        }
    }

    /**
     * A completion is undone at the server: the stored plan (looked up again by this plan's id)
     * drops it from its progress and is stored again.
     */
    public void undoCompletedTask(CompletedTask task) {
        ActionPlan storedPlan = modelManager.lanmeTixInfo.getActionPlan(actionPlan.getId());
        modelManager.lanmeTixInfo.undoActionPlanProgress(storedPlan.getProgress(), task.getId());
        modelManager.lanmeTixInfo.updateLanmeTix(storedPlan);
    }

    /**
     * Sends one task completion for this plan and item on the chosen date; DapResultConsumer
     * handles success with argument 2 and failure with argument 3.
     */
    public final void completeTask(int itemId, LocalDate selectedDateTime) {
        ActionPlanService repository = actionPlanRepository;
        String actionPlanId = actionPlan.getId();
        CompleteTaskRequest request = new CompleteTaskRequest(actionPlanId, itemId, selectedDateTime);
        // onErrorResumeNext lets ApiErrorRecoveryFunction supply a replacement stream for an API
        // error, and the subscription is added to getDisposable() so it can be disposed with the
        // fragment's other subscriptions.
        getDisposable().add(
                repository.api.completeTask(request)
                        .onErrorResumeNext(new ApiErrorRecoveryFunction(repository, 3))
                        .subscribeOn(subscribeScheduler)
                        .observeOn(observeScheduler)
                        .subscribe(new DapResultConsumer(this, 2), new DapResultConsumer(this, 3))
        );
    }
}
