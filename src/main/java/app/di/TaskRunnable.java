/*
 * Runs a follow-up step on a screen, presenter or app object once earlier work has finished, and
 * one integer kind decides which step runs. Each public constructor pairs exactly one target type
 * with its kind, so the cast in run() matches what was stored. run() then clears loading
 * indicators, reloads data, finishes screens, checks the client version or starts a further
 * request. Kind 0 and kinds 18 and 20 start new asynchronous work instead of acting at once. Kind
 * 0 subscribes a startup source on the IO scheduler. Kinds 18 and 20 fetch the user profile and
 * keep that subscription in the screen's disposable bag.
 */
package app.di;

import android.widget.Button;
import android.widget.Toast;

import api.UserService;

import actionplan.progress.ActionPlanDetailsFragment;
import app.assessment.HealthRiskResultsPresenter;
import app.challenge.list.ChallengeListPresenter;
import app.challenge3.ChallengeDetailPresenter;
import app.challenge3.ChallengeEvent;
import app.challenge3.PostViewModel;
import app.dashboard.ruler.GoalInputBaseFragment;
import jalveza.ProgressPresenter;
import jalveza.ProgressView;
import app.journey.ActionPlanPresenter;
import app.journey.JourneyListPresenter;
import app.onboarding.DataPrivacyCallbacks;
import app.onboarding.SplashPresenter;
import app.onboarding.TAndCsCallbacks;
import app.post.PostCommentsViewModel;
import app.profile2.ProfilePresenter;
import app.progress2.ProgressFragment;
import app.progress2.WidgetPresenter;
import app.tracker.TrackersPresenter;

import com.allianz.wellness.R;
import com.lorriro.LorriroApp;
import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerPresenter;
import com.lorriro.managers.global.ClientVersionManager;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.remoteconfig.lorriro.VersionSupport;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.ui.lanmetix.ActionPlanActivity;
import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;
import com.lorriro.ui.assessments.ThankYouActivity;
import com.lorriro.ui.dashboard.ProgressDetailActivity;
import com.lorriro.ui.init.DataPrivacyActivity;
import com.lorriro.ui.init.TAndCsActivity;
import com.lorriro.ui.me.friends.SearchUsersActivity;
import com.lorriro.ui.onboarding.OnboardingActivity;
import com.lorriro.ui.settings.ChangePasswordActivity;

import disposables.DisposableBag;

import functions.RxActions;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.Objects;

import kotlin.collections.EmptyList;

import logging.Logger;

import reactive.Scheduler;
import reactive.Single;

import kotlin.jvm.internal.Intrinsics;

import schedulers.IoScheduler;

/** Completion actions of Rx chains; {@code kind} selects which one runs on {@code target}. */
public final class TaskRunnable implements RxActions {

    /**
     * Set only by the constructors, to each value from 0 to 25 exactly once. 25 has no case label
     * and runs through the default branch.
     */
    public final int kind;

    /**
     * Stored as Object. Its runtime type is always the one accepted by the constructor that set
     * kind, which is why the casts in run() hold.
     */
    public final Object target;

    /**
     * A null target makes every branch throw before any of its work is done, either through an
     * explicit null check or on the first call made on it.
     */
    @Override
    public final void run() throws Exception {
        switch (this.kind) {
            case 0:
                LorriroApp lorriroApp = (LorriroApp) this.target;
                Objects.requireNonNull(lorriroApp);
                AppStartupSource source = new AppStartupSource(lorriroApp, 1);
                // ObservableCreate runs the source when subscribed, and subscribeOn moves that
                // subscription onto the IO scheduler. So run() returns at once, and a failure
                // reaches the error observer, which only logs it.
                new ObservableCreate<>(source).subscribeOn(IoScheduler.scheduler).subscribe(new AppsFlyerErrorObserver(lorriroApp));
                return;
            case 1:
                // Kinds 1, 2, 7 and 12 do the same thing for different view types: they switch the
                // view's loading state off.
                ChallengeListPresenter.ChallengeListView challengeListView = (ChallengeListPresenter.ChallengeListView) this.target;
                Intrinsics.checkNotNullParameter(challengeListView, "$view");
                challengeListView.showLoading(false);
                return;
            case 2:
                ChallengeDetailPresenter.View2 challengeDetailView = (ChallengeDetailPresenter.View2) this.target;
                Intrinsics.checkNotNullParameter(challengeDetailView, "$view");
                challengeDetailView.showLoading(false);
                return;
            case 3:
                PostViewModel postViewModel = (PostViewModel) this.target;
                Intrinsics.checkNotNullParameter(postViewModel, "this$0");
                Logger.debug("Successfully report post");
                // Logs, then publishes the shared ChallengeEvent.Share instance to postLiveData.
                // Observers receive that event, not one specific to reporting.
                postViewModel.postLiveData.setValue(ChallengeEvent.Share.INSTANCE);
                return;
            case 4:
                PostCommentsViewModel postCommentsViewModel = (PostCommentsViewModel) this.target;
                Intrinsics.checkNotNullParameter(postCommentsViewModel, "this$0");
                // Kind 4 goes straight to loadCommentsPaged; run() adds no state of its own.
                postCommentsViewModel.loadCommentsPaged();
                return;
            case 5:
                ProfilePresenter profilePresenter = (ProfilePresenter) this.target;
                Intrinsics.checkNotNullParameter(profilePresenter, "this$0");
                // A null view skips hiding the loader instead of throwing.
                ProfilePresenter.ProfileView profileView = (ProfilePresenter.ProfileView) profilePresenter.view;
                if (profileView != null) {
                    profileView.hideLoading();
                    return;
                }
                return;
            case 6:
                TrackersPresenter trackersPresenter = (TrackersPresenter) this.target;
                Intrinsics.checkNotNullParameter(trackersPresenter, "this$0");
                Logger.debug("Successfully paused tracker");
                // The loader is hidden and an empty list shown before loadTrackers, so the old
                // entries are cleared first. loadTrackers runs even when the view is null.
                TrackersPresenter.TrackersView trackersView = trackersPresenter.view;
                if (trackersView != null) {
                    trackersView.showLoading(false);
                }
                TrackersPresenter.TrackersView trackersView2 = trackersPresenter.view;
                if (trackersView2 != null) {
                    trackersView2.showTrackers(EmptyList.INSTANCE);
                }
                trackersPresenter.loadTrackers();
                return;
            case 7:
                ConnectPhoneTrackerPresenter.ConnectPhoneTrackerView connectView = (ConnectPhoneTrackerPresenter.ConnectPhoneTrackerView) this.target;
                Intrinsics.checkNotNullParameter(connectView, "$view");
                connectView.showLoading(false);
                return;
            case 8:
                ClientVersionManager clientVersionManager = (ClientVersionManager) this.target;
                Intrinsics.checkNotNullParameter(clientVersionManager, "this$0");
                Integer num = null;
                // Walks config, then versionSupport, then minVersion, and leaves num null if any
                // link is missing. A missing link is treated like a minimum that is too high and
                // ends in the throw below.
                ConfigModel config = clientVersionManager.configManager.configHolder.config;
                if (config != null) {
                    VersionSupport versionSupport = config.versionSupport;
                    if (versionSupport != null) {
                        num = versionSupport.minVersion;
                    }
                }
                if (num != null) {
                    ConfigModel config2 = clientVersionManager.configManager.configHolder.config;
                    Intrinsics.checkNotNull(config2);
                    // The config is read a second time here. Any minimum up to 7974 returns
                    // quietly; for example, 7974 or 7000 return, while 7975 falls through to the
                    // throw.
                    if (config2.versionSupport.minVersion <= 7974) {
                        return;
                    }
                }
                // Reached when num is null or the minimum exceeds 7974. The exception leaves run()
                // to its caller.
                throw new ClientVersionManager.ObsoleteClient(7974);
            case 9:
                ((DapChangeHabitActivity) this.target).hideLoading();
                return;
            case 10:
                // Kind 10 hides the loader, hides the join button with View.GONE, switches the
                // host activity to tab 2 and shows the joined state. Each activity step is skipped
                // when the fragment has no ActionPlanActivity, but the loader is still hidden.
                ActionPlanDetailsFragment actionPlanDetailsFragment = (ActionPlanDetailsFragment) this.target;
                Objects.requireNonNull(actionPlanDetailsFragment);
                Logger.verbose("successfullyJoinedActionPlan() called with: %s", "[No Params]");
                actionPlanDetailsFragment.getLoadingView().hideLoading();
                ActionPlanActivity actionPlanActivity = actionPlanDetailsFragment.getActionPlanActivity();
                if (actionPlanActivity != null) {
                    ((Button) actionPlanActivity.binding.joinButton).setVisibility(8);
                }
                // getActionPlanActivity is asked again here and null-checked again. The tab switch
                // and joined state are applied together or not at all.
                ActionPlanActivity actionPlanActivity2 = actionPlanDetailsFragment.getActionPlanActivity();
                if (actionPlanActivity2 != null) {
                    actionPlanActivity2.selectTab(2);
                    actionPlanDetailsFragment.showJoinedState();
                }
                actionPlanDetailsFragment.getLoadingView().hideLoading();
                return;
            case 11:
                ((ThankYouActivity) this.target).hideLoading();
                return;
            case 12:
                HealthRiskResultsPresenter.ResultsView resultsView = (HealthRiskResultsPresenter.ResultsView) this.target;
                Intrinsics.checkNotNullParameter(resultsView, "$view");
                resultsView.showLoading(false);
                return;
            case 13:
                ProgressDetailActivity progressDetailActivity = (ProgressDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(progressDetailActivity, "this$0");
                // Toast duration 1 is LENGTH_LONG. The toast is shown first and the activity
                // finished after it.
                Toast.makeText(progressDetailActivity, R.string.dashboard_widget_goal_remove_success, 1).show();
                progressDetailActivity.finish();
                return;
            case 14:
                ProgressFragment progressFragment = (ProgressFragment) this.target;
                Intrinsics.checkNotNullParameter(progressFragment, "this$0");
                // requireContext and requireActivity throw IllegalStateException when the fragment
                // is not attached, so kind 14 needs an attached fragment. It finishes the host
                // activity, not just the fragment.
                Toast.makeText(progressFragment.requireContext(), R.string.dashboard_widget_goal_remove_success, 1).show();
                progressFragment.requireActivity().finish();
                return;
            case 15:
                WidgetPresenter widgetPresenter = (WidgetPresenter) this.target;
                Intrinsics.checkNotNullParameter(widgetPresenter, "this$0");
                // hideProgress and onCompleted each check the view separately. A null view skips
                // both, while a present view gets hideProgress before onCompleted.
                WidgetPresenter.WidgetView widgetView = (WidgetPresenter.WidgetView) widgetPresenter.view;
                if (widgetView != null) {
                    widgetView.hideProgress();
                }
                WidgetPresenter.WidgetView widgetView2 = (WidgetPresenter.WidgetView) widgetPresenter.view;
                if (widgetView2 != null) {
                    widgetView2.onCompleted();
                    return;
                }
                return;
            case 16:
                ProgressPresenter progressPresenter = (ProgressPresenter) this.target;
                Intrinsics.checkNotNullParameter(progressPresenter, "this$0");
                ProgressView progressView = (ProgressView) progressPresenter.view;
                // Unlike kinds 5 and 15, kind 16 requires a view: Intrinsics.checkNotNull throws
                // NullPointerException when the presenter has none.
                Intrinsics.checkNotNull(progressView);
                progressView.setRefreshing(false);
                return;
            case 17:
                GoalInputBaseFragment goalInputBaseFragment = (GoalInputBaseFragment) this.target;
                // Kind 17 finishes the host activity only while the fragment still has one;
                // otherwise it does nothing.
                if (goalInputBaseFragment.getActivity() != null) {
                    goalInputBaseFragment.getActivity().finish();
                    return;
                }
                return;
            case 18:
                DataPrivacyActivity dataPrivacyActivity = (DataPrivacyActivity) this.target;
                Intrinsics.checkNotNullParameter(dataPrivacyActivity, "this$0");
                Logger.debug("Successfully accepted data privacy");
                // Each required field is checked in turn: restClientUser, then ioScheduler, then
                // uiScheduler. The first one that is unset throws
                // UninitializedPropertyAccessException naming it, before anything is subscribed.
                DisposableBag disposables = dataPrivacyActivity.getDisposables();
                UserService restClientUser = dataPrivacyActivity.restClientUser;
                if (restClientUser == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("restClientUser");
                    throw null;
                }
                Single<UserProfile> userProfile = restClientUser.getUserProfile();
                Scheduler ioScheduler = dataPrivacyActivity.ioScheduler;
                if (ioScheduler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ioScheduler");
                    throw null;
                }
                // The profile request is subscribed on the activity's ioScheduler, and its result
                // is observed on uiScheduler.
                Single<UserProfile> subscribed = userProfile.subscribeOn(ioScheduler);
                Scheduler uiScheduler = dataPrivacyActivity.uiScheduler;
                if (uiScheduler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("uiScheduler");
                    throw null;
                }
                Single observed = subscribed.observeOn(uiScheduler);
                DataPrivacyCallbacks onSuccess = new DataPrivacyCallbacks(dataPrivacyActivity, 1);
                DataPrivacyCallbacks onError = new DataPrivacyCallbacks(dataPrivacyActivity, 2);
                // DataPrivacyCallbacks kind 1 is the success consumer and kind 2 the error
                // consumer, following ConsumerSingleObserver's argument order.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                observed.subscribe(observer);
                // The observer is added to the activity's bag only after subscribing, so the bag
                // holds the live subscription.
                disposables.add(observer);
                return;
            case 19:
                SplashPresenter splashPresenter = (SplashPresenter) this.target;
                Intrinsics.checkNotNullParameter(splashPresenter, "this$0");
                // navigateNext is called only after loginManager.update has returned.
                splashPresenter.loginManager.update();
                splashPresenter.navigateNext();
                return;
            case 20:
                TAndCsActivity tAndCsActivity = (TAndCsActivity) this.target;
                Intrinsics.checkNotNullParameter(tAndCsActivity, "this$0");
                Logger.debug("Successfully accepted terms and conditions");
                // Kind 20 repeats kind 18 step for step, with TAndCsCallbacks in place of
                // DataPrivacyCallbacks and the same three field checks in the same order.
                DisposableBag disposables2 = tAndCsActivity.getDisposables();
                UserService restClientUser2 = tAndCsActivity.restClientUser;
                if (restClientUser2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("restClientUser");
                    throw null;
                }
                Single<UserProfile> userProfile2 = restClientUser2.getUserProfile();
                Scheduler ioScheduler2 = tAndCsActivity.ioScheduler;
                if (ioScheduler2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ioScheduler");
                    throw null;
                }
                Single<UserProfile> subscribed2 = userProfile2.subscribeOn(ioScheduler2);
                Scheduler uiScheduler2 = tAndCsActivity.uiScheduler;
                if (uiScheduler2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("uiScheduler");
                    throw null;
                }
                Single observed2 = subscribed2.observeOn(uiScheduler2);
                TAndCsCallbacks onSuccess2 = new TAndCsCallbacks(tAndCsActivity, 1);
                TAndCsCallbacks onError2 = new TAndCsCallbacks(tAndCsActivity, 2);
                ConsumerSingleObserver observer2 = new ConsumerSingleObserver<>(onSuccess2, onError2);
                observed2.subscribe(observer2);
                disposables2.add(observer2);
                return;
            case 21:
                SearchUsersActivity searchUsersActivity = (SearchUsersActivity) this.target;
                // Kinds 21 to 25 each make a single call on the target, with no null-parameter
                // check.
                searchUsersActivity.setRefreshing(false);
                return;
            case 22:
                ((OnboardingActivity) this.target).completeOnboarding();
                return;
            case 23:
                ActionPlanPresenter actionPlanPresenter = (ActionPlanPresenter) this.target;
                actionPlanPresenter.setLoading(false);
                return;
            case 24:
                ((JourneyListPresenter) this.target).setLoading(false);
                return;
            default:
                ((ChangePasswordActivity) this.target).hideLoading();
                return;
        }
    }

    /**
     * Every constructor fixes its kind. A new case needs its own constructor with an unused kind,
     * so that the casts in run() stay matched.
     */
    public TaskRunnable(ChallengeListPresenter.ChallengeListView view) {
        this.kind = 1;
        this.target = view;
    }

    public TaskRunnable(GoalInputBaseFragment fragment) {
        this.kind = 17;
        this.target = fragment;
    }

    public TaskRunnable(SplashPresenter presenter) {
        this.kind = 19;
        this.target = presenter;
    }

    /**
     * Kind 0 is the only branch that moves work onto a scheduler directly.
     */
    public TaskRunnable(LorriroApp app) {
        this.kind = 0;
        this.target = app;
    }

    public TaskRunnable(ConnectPhoneTrackerPresenter.ConnectPhoneTrackerView view) {
        this.kind = 7;
        this.target = view;
    }

    /**
     * With this target, run() acts as the version check and can throw
     * ClientVersionManager.ObsoleteClient.
     */
    public TaskRunnable(ClientVersionManager manager) {
        this.kind = 8;
        this.target = manager;
    }

    public TaskRunnable(DapChangeHabitActivity activity) {
        this.kind = 9;
        this.target = activity;
    }

    public TaskRunnable(ThankYouActivity activity) {
        this.kind = 11;
        this.target = activity;
    }

    public TaskRunnable(ProgressDetailActivity activity) {
        this.kind = 13;
        this.target = activity;
    }

    /**
     * Kinds 18 and 20 need the activity's restClientUser, ioScheduler and uiScheduler set before
     * run() is called.
     */
    public TaskRunnable(DataPrivacyActivity activity) {
        this.kind = 18;
        this.target = activity;
    }

    public TaskRunnable(TAndCsActivity activity) {
        this.kind = 20;
        this.target = activity;
    }

    public TaskRunnable(SearchUsersActivity activity) {
        this.kind = 21;
        this.target = activity;
    }

    public TaskRunnable(OnboardingActivity activity) {
        this.kind = 22;
        this.target = activity;
    }

    /**
     * Kind 25 has no case label and runs through run()'s default branch.
     */
    public TaskRunnable(ChangePasswordActivity activity) {
        this.kind = 25;
        this.target = activity;
    }

    public TaskRunnable(ProfilePresenter presenter) {
        this.kind = 5;
        this.target = presenter;
    }

    public TaskRunnable(TrackersPresenter presenter) {
        this.kind = 6;
        this.target = presenter;
    }

    public TaskRunnable(ActionPlanPresenter presenter) {
        this.kind = 23;
        this.target = presenter;
    }

    public TaskRunnable(JourneyListPresenter presenter) {
        this.kind = 24;
        this.target = presenter;
    }

    public TaskRunnable(ChallengeDetailPresenter.View2 view) {
        this.kind = 2;
        this.target = view;
    }

    public TaskRunnable(PostViewModel viewModel) {
        this.kind = 3;
        this.target = viewModel;
    }

    public TaskRunnable(ActionPlanDetailsFragment fragment) {
        this.kind = 10;
        this.target = fragment;
    }

    /**
     * Kind 12 only switches loading off on the results view.
     */
    public TaskRunnable(HealthRiskResultsPresenter.ResultsView view) {
        this.kind = 12;
        this.target = view;
    }

    public TaskRunnable(ProgressFragment fragment) {
        this.kind = 14;
        this.target = fragment;
    }

    public TaskRunnable(WidgetPresenter presenter) {
        this.kind = 15;
        this.target = presenter;
    }

    public TaskRunnable(PostCommentsViewModel viewModel) {
        this.kind = 4;
        this.target = viewModel;
    }

    public TaskRunnable(ProgressPresenter presenter) {
        this.kind = 16;
        this.target = presenter;
    }
}
