/*
 * Forwards values from RxJava streams to one of thirty handlers, picked by a kind code that each
 * constructor sets from the static type of its one argument. The stored target is the view,
 * presenter, fragment, activity, repository or map that the handler works on. accept casts both
 * the target and the emitted value to the types that handler expects. Handlers show data in views,
 * put responses in caches, record analytics events, navigate from profile events, and log or
 * display errors. Some handlers ignore the emitted value and only trigger an action on the target.
 * Both fields are final, so one instance runs the same handler for every value it receives.
 */
package app.dispatch2;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardPresenter;
import com.lorriro.feature.newchallenge.ChallengeParticipantsFragment;
import com.lorriro.feature.newchallenge.profile.ProfileFragment;
import com.lorriro.feature.settings.profile.details.ProfileDetailsActivity;
import com.lorriro.network.Endpoint;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.articles.Article;
import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetResponseBody;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory;
import com.lorriro.rest.model.topics.TopicsList;
import com.lorriro.rest.model.user.Points;
import com.lorriro.rest.model.user.User;
import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;

import java.util.HashMap;
import java.util.List;

import app.articledetail.ArticleUrlPresenter;
import app.articles.ArticleCarouselPresenter;
import app.base3.BaseActivity;
import app.bindings.FeedBinding;
import app.challenge.actions.ErrorReporter;
import app.challenge.actions.RollbackConsumer;
import app.content.ContentPresenter;
import app.dashboard.DashboardPresenter;
import app.debug.EndpointPickerState;
import app.endpoint.EndpointCallbacks;
import app.endpoint.EndpointSelector;
import app.errors.ErrorDialogs;
import app.feed.FeedFragment;
import app.feed.FeedPresenter;
import app.finish.FinishPresenter;
import app.focus.FocusListPresenter;
import home.HomePresenter;
import app.pelterio.PelteRioPresenter;
import app.layouts.UiBindingHolder;
import app.mapper.HistoryRowMapper;
import app.members.MembersPresenter;
import app.mvp.BasePresenter;
import app.diff.ActionPlanFragment;
import app.planview.ActionPlanView;
import app.profile.ProfileEvent;
import app.profile.ProfileEventEditProfile;
import app.profile.ProfileEventShowUser;
import app.profile.ProfileEventTrackers;
import app.progress.ProgressHistoryPresenter;
import app.registration.RegistrationPresenter;
import app.screens.PlanListFragment;
import app.screens.ScreenNavigator;
import app.session.SessionLoader;
import app.stats.StatsCalculator;
import app.storage.ItemsRepository;
import app.storage.RewardPointsRepository;
import app.storage.TopicsRepository;
import app.targethistory.TargetHistoryPresenter;
import app.tracking.TrackingPresenter;
import app.ui.RecyclerViews;
import app.ui.Views;
import app.user.UserStore;
import app.weeklytarget.ChangeTargetPresenter;
import app.weeklytarget.WeeklyTargetRepository;
import app.welcome.WelcomePresenter;

/**
 * Consumer that forwards each received value to one of several targets;
 * the kind chosen by the constructor decides how the value is handled.
 */
public final class SwitchConsumer implements Consumer {
    /**
     * Selects the branch in accept. Only the constructors set it, and each one uses a different
     * code from 0 to 29. Code 29 has no case label of its own and falls to the default branch.
     */
    public final int kind;
    /**
     * The object the handler acts on, stored as Object so one class can hold every target type.
     * Its real type must match what the branch for kind expects; otherwise the cast in accept
     * throws ClassCastException on the first value.
     */
    public final Object target;

    /**
     * Casts target and value to the types required by the current kind, then returns straight
     * away, so exactly one branch runs per value. A value of the wrong runtime type makes the cast
     * throw from inside accept.
     */
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                {
                    // The emitted user is passed to the leaderboard view as it is, with no null
                    // check.
                    LeaderboardPresenter.View view = (LeaderboardPresenter.View) target;
                    User user = (User) value;
                    view.showUser(user);
                    return;
                }
            case 1:
                {
                    DashboardPresenter.View view = (DashboardPresenter.View) target;
                    StatsCalculator.Totals totals = (StatsCalculator.Totals) value;
                    // Each of the three totals is cast to int before it reaches the view, so the
                    // view receives int arguments whatever the field types are.
                    view.showTotals((int) totals.first, (int) totals.second, (int) totals.third);
                    return;
                }
            case 2:
                {
                    EndpointSelector selector = (EndpointSelector) target;
                    Endpoint endpoint = (Endpoint) value;
                    EndpointPickerState pickerState = selector.pickerState;
                    // The current endpoint must be read before select replaces it, because the
                    // rollback consumer needs the old value. Reading it afterwards would make the
                    // rollback restore the new endpoint.
                    Endpoint previous = pickerState.current;
                    pickerState.select(endpoint);
                    // On failure the previously selected endpoint is restored
                    Disposable disposable = SessionLoader.load(selector.session, null, 1)
                            .k(EndpointCallbacks.SUCCESS, new RollbackConsumer(selector, previous));
                    selector.disposables.b(disposable);
                    return;
                }
            case 3:
                {
                    RegistrationPresenter presenter = (RegistrationPresenter) target;
                    // The emitted value is ignored. Each emission records one registration click
                    // event with the continue-validation label.
                    presenter.analytics.track(EventCategory.REGISTRATION, EventAction.CLICK, EventLabel.REGISTRATION_CONTINUE_VALIDATION);
                    return;
                }
            case 4:
                {
                    WelcomePresenter.View view = (WelcomePresenter.View) target;
                    // The emitted value is ignored; every emission asks the welcome view to
                    // proceed.
                    view.proceed();
                    return;
                }
            case 5:
                {
                    ArticleCarouselPresenter presenter = (ArticleCarouselPresenter) target;
                    Article article = (Article) value;
                    ManagerAnalytics analytics = presenter.analytics;
                    EventCategory category = EventCategory.ARTICLE;
                    EventAction action = EventAction.CLICK;
                    EventLabel.Companion labels = EventLabel.Companion;
                    EventLabel label = EventLabel.CAROUSEL;
                    String id = article.getId();
                    ArticleCarouselPresenter.View view = presenter.view;
                    // First of three analytics events per article. Its label value joins the
                    // article id and the view's position with a colon: id "a1" at position 3 gives
                    // "a1:3", and with no view attached it gives "a1:null".
                    ManagerAnalytics.track$default(analytics, category, action,
                            labels.withValue(label, id + ":" + String.valueOf(view == null ? null : Integer.valueOf(view.getPosition()))), null,
                            8);
                    // The view is read again here and the article is opened by its source only
                    // when a view is attached. The analytics events before and after are sent
                    // either way.
                    ArticleCarouselPresenter.View currentView = presenter.view;
                    if (currentView != null) {
                        String source = article.getSource();
                        currentView.openArticle(source);
                    }
                    ManagerAnalytics pageAnalytics = presenter.analytics;
                    // The page-view event keeps the ARTICLE category and the CAROUSEL label of the
                    // click event; only the action changes. Its label value is built the same way,
                    // as "a1:3" or "a1:null".
                    EventAction pageAction = EventAction.PAGEVIEW;
                    String pageId = article.getId();
                    ArticleCarouselPresenter.View pageView = presenter.view;
                    ManagerAnalytics.track$default(pageAnalytics, category, pageAction,
                            labels.withValue(label, pageId + ":" + (pageView != null ? Integer.valueOf(pageView.getPosition()) : null)), null, 8);
                    ManagerAnalytics urlAnalytics = presenter.analytics;
                    EventCategory globalCategory = EventCategory.GLOBAL;
                    EventLabel urlLabel = EventLabel.PAGE_URL;
                    String source = article.getSource();
                    // The third event uses the GLOBAL category with the PAGE_URL label. Its label
                    // value is the article's source rather than its id.
                    ManagerAnalytics.track$default(urlAnalytics, globalCategory, pageAction, labels.withValue(urlLabel, source), null, 8);
                    return;
                }
            case 6:
                {
                    ChangeTargetPresenter presenter = (ChangeTargetPresenter) target;
                    ChangeTargetResponseBody body = (ChangeTargetResponseBody) value;
                    // Logs the active minutes from the response body before the view is told about
                    // the change.
                    Timber.d("Weekly target was successfully changed: " + body.getActiveMinutes());
                    ChangeTargetPresenter.View view = presenter.view;
                    // When no view is attached, the view gets no callback and no reload happens.
                    // Otherwise it is told about the change first and then the same view is passed
                    // to loadTarget.
                    if (view != null) {
                        view.onTargetChanged();
                        presenter.loadTarget(view);
                    }
                    return;
                }
            case 7:
                {
                    WeeklyTargetRepository repository = (WeeklyTargetRepository) target;
                    WeeklyTarget weeklyTarget = (WeeklyTarget) value;
                    // Every emission is stored under the same fixed key, so the cache only ever
                    // holds this target's entry under that name.
                    repository.cache.put("key_weekly_target_cache", weeklyTarget);
                    return;
                }
            case 8:
                {
                    TargetHistoryPresenter presenter = (TargetHistoryPresenter) target;
                    WeeklyTargetHistory history = (WeeklyTargetHistory) value;
                    // The expanded flag is cleared before mapping, so every fresh history starts
                    // collapsed. The same flag is then passed to the mapper.
                    presenter.state.expanded = false;
                    HistoryRowMapper mapper = new HistoryRowMapper(6);
                    // The presenter's rows are replaced with the newly mapped rows, and only after
                    // that is render called.
                    presenter.rows = mapper.map(history, true, presenter.state.expanded);
                    presenter.render(false);
                    return;
                }
            case 9:
                {
                    ProgressHistoryPresenter.View view = (ProgressHistoryPresenter.View) target;
                    WeeklyTargetHistory history = (WeeklyTargetHistory) value;
                    view.showHistory(history);
                    return;
                }
            case 10:
                {
                    BasePresenter presenter = (ArticleUrlPresenter) target;
                    String sourceUrl = (String) value;
                    Timber.d("Successfully retrieved article URL");
                    // The view comes from the base presenter's field and is cast to the
                    // article-URL view type. If no view is attached, the retrieved URL is dropped
                    // after the log line.
                    ArticleUrlPresenter.View view = (ArticleUrlPresenter.View) presenter.view;
                    if (view != null) {
                        view.openUrl(sourceUrl);
                    }
                    return;
                }
            case 11:
                {
                    ChallengeParticipantsFragment fragment = (ChallengeParticipantsFragment) target;
                    androidx.paging.PagedList participants = (androidx.paging.PagedList) value;
                    UiBindingHolder binding = fragment.binding;
                    RecyclerView participanList = (RecyclerView) binding.participanList;
                    // The participant list is revealed even when the emitted list is null, so the
                    // list view can become visible with no new data.
                    RecyclerViews.reveal(participanList);
                    if (participants != null) {
                        // Only a non-null list reaches the adapter, and the layout animation is
                        // scheduled after the new data has been handed over.
                        fragment.adapter.w(participants);
                        UiBindingHolder currentBinding = fragment.binding;
                        ((RecyclerView) currentBinding.participanList).scheduleLayoutAnimation();
                    }
                    UiBindingHolder emptyBinding = fragment.binding;
                    TextView noParticipans = (TextView) emptyBinding.noParticipans;
                    // The empty text shows when there is no list or it has no entries
                    Views.setVisible(noParticipans, participants != null && !participants.isEmpty() ? false : true);
                    return;
                }
            case 12:
                {
                    MembersPresenter.View view = (MembersPresenter.View) target;
                    androidx.paging.PagedList members = (androidx.paging.PagedList) value;
                    // The paged members list goes to the view unchanged, including when it is
                    // null.
                    view.showMembers(members);
                    return;
                }
            case 13:
                {
                    FeedFragment fragment = (FeedFragment) target;
                    androidx.paging.PagedList items = (androidx.paging.PagedList) value;
                    FeedBinding binding = fragment.binding;
                    RecyclerView list = (RecyclerView) binding.list;
                    // Unlike kind 11, both the list view and the adapter are checked for null
                    // here, and there is no empty-state text to update.
                    if (list != null) {
                        RecyclerViews.reveal(list);
                    }
                    if (items != null) {
                        androidx.paging.PagedListAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.w(items);
                        }
                    }
                    return;
                }
            case 14:
                {
                    FeedPresenter.View view = (FeedPresenter.View) target;
                    Throwable error = (Throwable) value;
                    Timber.e(error, "Error retrieving posts");
                    // Loading is hidden before the error state is shown, so the view never shows
                    // both at once.
                    view.showLoading(false);
                    view.showError(true);
                    return;
                }
            case 15:
                {
                    Fragment fragment = (ProfileFragment) target;
                    ProfileEvent event = (ProfileEvent) value;
                    // Only these three event subtypes are handled; any other ProfileEvent is
                    // ignored.
                    if (event instanceof ProfileEventTrackers) {
                        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.TrackersActivity, null, null);
                    } else if (event instanceof ProfileEventEditProfile) {
                        // Without a context no intent can be built, so the edit-profile screen is
                        // not opened at all.
                        Context context = fragment.e5();
                        if (context != null) {
                            Intent intent = new Intent(context, ProfileDetailsActivity.class);
                            fragment.m6(intent, 8765);
                        }
                    } else if (event instanceof ProfileEventShowUser) {
                        // The event's user is passed to the navigator under the "key_user" key.
                        ScreenNavigator.openWith(fragment, "key_user", ((ProfileEventShowUser) event).user);
                    }
                    return;
                }
            case 16:
                {
                    ContentPresenter.View view = (ContentPresenter.View) target;
                    Throwable error = (Throwable) value;
                    // The whole throwable is wrapped in a ResponseException. Kinds 27 and 29 wrap
                    // only its message instead.
                    view.showError(new ResponseException(error));
                    return;
                }
            case 17:
                {
                    FocusListPresenter.View view = (FocusListPresenter.View) target;
                    Throwable throwable = (Throwable) value;
                    // The failure is logged with a message and then the same throwable is passed
                    // to the view unchanged.
                    Timber.e(throwable, "Failed to retrieve focus list");
                    view.showError(throwable);
                    return;
                }
            case 18:
                {
                    HomePresenter.View view = (HomePresenter.View) target;
                    Throwable error = (Throwable) value;
                    // Logs the throwable without a message, then hands the same instance to the
                    // home view.
                    Timber.e(error);
                    view.showError(error);
                    return;
                }
            case 19:
                {
                    PelteRioPresenter.View view = (PelteRioPresenter.View) target;
                    // The emitted value is ignored; every emission dismisses the view.
                    view.dismiss();
                    return;
                }
            case 20:
                {
                    FinishPresenter.View view = (FinishPresenter.View) target;
                    // The emitted value is ignored; every emission finishes the view.
                    view.finish();
                    return;
                }
            case 21:
                {
                    TrackingPresenter presenter = (TrackingPresenter) target;
                    Throwable error = (Throwable) value;
                    ErrorReporter errorReporter = presenter.errorReporter;
                    // The error goes only to the presenter's reporter; no view is updated.
                    errorReporter.report(error);
                    return;
                }
            case 22:
                {
                    HashMap extractedFoodInfo = (HashMap) target;
                    // The target here is the map, and the emitted value is ignored. Every emission
                    // logs each current entry at info level by looking up the value for each key.
                    for (Object key : extractedFoodInfo.keySet()) {
                        Timber.i("Key: %s, Value: %s", key, extractedFoodInfo.get(key));
                    }
                    return;
                }
            case 23:
                {
                    TopicsRepository repository = (TopicsRepository) target;
                    TopicsList topics = (TopicsList) value;
                    // Topics are cached under a fixed key, in the same way kind 7 caches the
                    // weekly target.
                    repository.cache.put("cache_key_topics", topics);
                    return;
                }
            case 24:
                {
                    ItemsRepository repository = (ItemsRepository) target;
                    List items = (List) value;
                    // The repository's item list is replaced by the emitted list reference.
                    repository.items = items;
                    return;
                }
            case 25:
                {
                    RewardPointsRepository repository = (RewardPointsRepository) target;
                    Points points = (Points) value;
                    UserStore userStore = repository.userStore;
                    // Points go through the repository's user store rather than being kept in the
                    // repository.
                    userStore.updatePoints(points);
                    return;
                }
            case 26:
                {
                    ActionPlanView view = (ActionPlanView) target;
                    // The emitted value is ignored; every emission refreshes the action plan view.
                    view.refresh();
                    return;
                }
            case 27:
                {
                    Fragment fragment = (ActionPlanFragment) target;
                    Throwable error = (Throwable) value;
                    // The exception is built from the error's message only. Its text is logged
                    // before the error dialog is shown.
                    ResponseException exception = new ResponseException(error.getMessage());
                    Timber.i("failedToLeaveActionPlan() called with: exception = [" + exception + "]");
                    ErrorDialogs.show(fragment.c5(), exception);
                    return;
                }
            case 28:
                {
                    BaseActivity activity = (DapChangeHabitActivity) target;
                    // The emitted value is ignored; every emission shows the activity's loading
                    // state.
                    activity.showLoading();
                    return;
                }
            default:
                {
                    // Only kind 29, set by the PlanListFragment constructor, reaches this branch.
                    // It does what kind 27 does without the log line.
                    Fragment fragment = (PlanListFragment) target;
                    Throwable error = (Throwable) value;
                    ResponseException exception = new ResponseException(error.getMessage());
                    ErrorDialogs.show(fragment.c5(), exception);
                    return;
                }
        }
    }

    /**
     * Each constructor pairs its argument type with one kind code. Which overload runs is decided
     * at compile time from the argument's static type, so a reference typed as a supertype must be
     * cast to the intended type first.
     */
    public SwitchConsumer(ContentPresenter.View target) {
        kind = 16;
        this.target = target;
    }

    public SwitchConsumer(LeaderboardPresenter.View target) {
        kind = 0;
        this.target = target;
    }

    public SwitchConsumer(ChallengeParticipantsFragment target) {
        kind = 11;
        this.target = target;
    }

    public SwitchConsumer(ProfileFragment target) {
        kind = 15;
        this.target = target;
    }

    public SwitchConsumer(DapChangeHabitActivity target) {
        kind = 28;
        this.target = target;
    }

    public SwitchConsumer(EndpointSelector target) {
        kind = 2;
        this.target = target;
    }

    public SwitchConsumer(RegistrationPresenter target) {
        kind = 3;
        this.target = target;
    }

    public SwitchConsumer(WelcomePresenter.View target) {
        kind = 4;
        this.target = target;
    }

    public SwitchConsumer(FocusListPresenter.View target) {
        kind = 17;
        this.target = target;
    }

    public SwitchConsumer(ArticleCarouselPresenter target) {
        kind = 5;
        this.target = target;
    }

    public SwitchConsumer(ChangeTargetPresenter target) {
        kind = 6;
        this.target = target;
    }

    public SwitchConsumer(WeeklyTargetRepository target) {
        kind = 7;
        this.target = target;
    }

    public SwitchConsumer(HomePresenter.View target) {
        kind = 18;
        this.target = target;
    }

    public SwitchConsumer(HashMap target) {
        kind = 22;
        this.target = target;
    }

    public SwitchConsumer(TargetHistoryPresenter target) {
        kind = 8;
        this.target = target;
    }

    public SwitchConsumer(ProgressHistoryPresenter.View target) {
        kind = 9;
        this.target = target;
    }

    public SwitchConsumer(PelteRioPresenter.View target) {
        kind = 19;
        this.target = target;
    }

    public SwitchConsumer(TopicsRepository target) {
        kind = 23;
        this.target = target;
    }

    public SwitchConsumer(ItemsRepository target) {
        kind = 24;
        this.target = target;
    }

    public SwitchConsumer(RewardPointsRepository target) {
        kind = 25;
        this.target = target;
    }

    public SwitchConsumer(ArticleUrlPresenter target) {
        kind = 10;
        this.target = target;
    }

    public SwitchConsumer(ActionPlanView target) {
        kind = 26;
        this.target = target;
    }

    public SwitchConsumer(FinishPresenter.View target) {
        kind = 20;
        this.target = target;
    }

    public SwitchConsumer(ActionPlanFragment target) {
        kind = 27;
        this.target = target;
    }

    public SwitchConsumer(DashboardPresenter.View target) {
        kind = 1;
        this.target = target;
    }

    public SwitchConsumer(PlanListFragment target) {
        kind = 29;
        this.target = target;
    }

    public SwitchConsumer(TrackingPresenter target) {
        kind = 21;
        this.target = target;
    }

    public SwitchConsumer(MembersPresenter.View target) {
        kind = 12;
        this.target = target;
    }

    public SwitchConsumer(FeedFragment target) {
        kind = 13;
        this.target = target;
    }

    public SwitchConsumer(FeedPresenter.View target) {
        kind = 14;
        this.target = target;
    }
}
