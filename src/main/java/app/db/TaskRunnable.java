/*
 * Bundles several small deferred UI and data actions into one Runnable, picking the action by a
 * kind code that each constructor sets to match its target's type. The actions are: finishing an
 * activity, hiding a web view's progress, offering focus to a list view, starting paged loading of
 * a post's likes, replaying analytics events persisted in preferences, calling into an
 * installations object, registering a switching callback, and resetting table-tracking flags. run
 * casts target back to the type implied by kind, so kind and target must always be set together.
 * The table-tracker branch expects kind 0 with a TableTracker target.
 */
package app.db;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import app.cymevex.CymevexFragmentArgs;
import app.cymevex.CymevexViewModel;
import kotlin.jvm.internal.Intrinsics;
import app.challenge.actions.AnalyticsStore;
import app.challenge3.ChallengeRepository;
import app.challenge3.LikesDataSourceFactory;
import app.changetarget.ui.NavUtils;
import app.concurrent.CoroutineScope;
import app.json.JsonHelper;
import app.list.ListContentFragment;
import logging.Logger;
import app.paging.PageList;
import app.paging.PageListLiveData;
import app.signal.SwitchingCallback;
import app.switching.SwitchTask;
import app.tasks.TaskExecutors;
import app.util.CoreUtilsKt;

import com.lorriro.feature.newchallenge.like.CymevexFragment;
import com.lorriro.feature.newchallenge.like.LikesSubscriber;
import com.lorriro.rest.model.analytics.ActivityLog;
import com.lorriro.ui.web.WebviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class TaskRunnable implements Runnable {
    /**
     * Constructors set 1 to 7. run switches on this value, and kind 7 is handled by the default
     * branch.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(Activity activity) {
        kind = 7;
        this.target = activity;
    }

    public TaskRunnable(com.google.firebase.installations.a_2 installations) {
        kind = 2;
        this.target = installations;
    }

    public TaskRunnable(CymevexFragment cymevexFragment) {
        kind = 4;
        this.target = cymevexFragment;
    }

    public TaskRunnable(WebviewActivity webviewActivity) {
        kind = 6;
        this.target = webviewActivity;
    }

    public TaskRunnable(ListContentFragment fragment) {
        kind = 5;
        this.target = fragment;
    }

    public TaskRunnable(AnalyticsStore analyticsStore) {
        kind = 3;
        this.target = analyticsStore;
    }

    public TaskRunnable(SwitchTask task) {
        kind = 1;
        this.target = task;
    }

    @Override
    public final void run() {
        int taskKind = kind;
        List list = null;
        Object target = this.target;
        switch (taskKind) {
            // Reached by kind 7 and by any value without its own case. A target that is not an
            // Activity would throw ClassCastException here.
            default: {
                Activity activity = (Activity)target;
                Intrinsics.checkNotNullParameter(activity, "$this_showSnackbarAndFinish");
                activity.finish();
                break;
            }
            case 6: {
                WebviewActivity webviewActivity = (WebviewActivity)target;
                int noFlag = WebviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(webviewActivity, "this$0");
                webviewActivity.setProgressVisible(false);
                break;
            }
            case 5: {
                ListContentFragment fragment = (ListContentFragment)target;
                int requestCode = ListContentFragment.requestCode;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Reports the list view to itself as an available focusable view.
                fragment.getListView().focusableViewAvailable(fragment.getListView());
                break;
            }
            case 4: {
                CymevexFragment cymevexFragment = (CymevexFragment)target;
                int initialState = CymevexFragment.initialState;
                Intrinsics.checkNotNullParameter(cymevexFragment, "this$0");
                CymevexViewModel viewModel = cymevexFragment.viewModel;
                // Throws if the fragment's view model has not been assigned yet, so this must run
                // after it is set.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                String postId = ((CymevexFragmentArgs)cymevexFragment.navArgs.getValue()).postID;
                Intrinsics.checkNotNullParameter(postId, "postId");
                ChallengeRepository repository = viewModel.challengeRepository;
                CoroutineScope scope = NavUtils.getViewModelScope(viewModel);
                Objects.requireNonNull(repository);
                // The data source factory combines the repository, the post id from the navigation
                // arguments and the view model's coroutine scope.
                LikesDataSourceFactory sourceFactory = new LikesDataSourceFactory(repository, postId, scope);
                PageList.PageConfig config = repository.pagingConfig;
                // Without a paging config, this throws before any LiveData is built or observed.
                if (config == null) {
                    throw new IllegalArgumentException("PagedList.Config must be provided");
                }
                Executor mainExecutor = TaskExecutors.mainExecutor;
                Executor fetchExecutor = TaskExecutors.backgroundExecutor;
                // Passes the background executor in two argument positions and the main executor
                // in one. Only the resulting liveData is kept.
                LiveData liveData = new PageListLiveData(fetchExecutor, null, sourceFactory, config, mainExecutor, fetchExecutor).liveData;
                Intrinsics.checkNotNullExpressionValue(liveData, "LivePagedListBuilder<String, User>(sourceFactory, config).build()");
                // LikesSubscriber, built around the fragment, handles each paged list the LiveData
                // emits.
                CoreUtilsKt.observeLiveData(cymevexFragment, liveData, new LikesSubscriber(cymevexFragment));
                break;
            }
            case 3: {
                AnalyticsStore analyticsStore = (AnalyticsStore)target;
                // Every stored value is expected to be an ActivityLog serialized as a JSON string.
                // A non-string value throws ClassCastException, which the catch below handles.
                Map all = analyticsStore.preferences.getAll();
                if (all != null) {
                    // If any entry fails to cast or parse, list stays null and none of the entries
                    // are replayed.
                    try {
                        ArrayList arrayList = new ArrayList<ActivityLog>();
                        for (String key : (Set<String>)all.keySet()) {
                            String string = (String)all.get(key);
                            ActivityLog activityLog = (ActivityLog)JsonHelper.getInstance().fromJson(string, ActivityLog.class);
                            arrayList.add(activityLog);
                        }
                        list = arrayList;
                    }
                    catch (Exception exception) {
                        Logger.error("Error restoring from disk: " + exception.getMessage());
                    }
                    finally {
                        // Clears all stored entries whether or not parsing succeeded, committing
                        // synchronously. Persisted events are therefore replayed at most once, and
                        // entries that failed to parse are dropped.
                        analyticsStore.preferences.edit().clear().commit();
                    }
                }
                // With no stored entries, or after a parse failure, nothing is recorded or logged.
                if (list == null || list.isEmpty()) break;
                for (ActivityLog activityLog : (List<ActivityLog>)list) {
                    // Events are replayed in the map's key iteration order, which getAll does not
                    // define.
                    analyticsStore.record(activityLog);
                }
                Logger.debug("Restored " + list.size() + " analytic events from disk");
                break;
            }
            case 2: {
                com.google.firebase.installations.a_2 installations = (com.google.firebase.installations.a_2)target;
                Object lock = com.google.firebase.installations.a_2.m;
                installations.b(false);
                break;
            }
            case 1: {
                SwitchTask task = (SwitchTask)target;
                // Registers a new SwitchingCallback built around this same task with the task's
                // own registry.
                task.registry.register(new SwitchingCallback(task));
                break;
            }
            case 0: {
                TableTracker tracker = (TableTracker)target;
                // Locks the tracker and then its tables, in that order. Other code holding both
                // locks should take them in the same order.
                synchronized (tracker) {
                    tracker.active = false;
                    TableTracker.TableStates tables = tracker.tables;
                    synchronized (tables) {
                        Arrays.fill(tables.flags, false);
                        // Leaves every flag false and the tables marked dirty, while holding both
                        // locks.
                        tables.dirty = true;
                    }
                }
                break;
            }
        }
    }
}
