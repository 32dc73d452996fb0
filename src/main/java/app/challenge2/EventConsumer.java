/*
 * A single RxJava Consumer whose behaviour is chosen by kind, which each constructor overload
 * fixes: 0 shares competition rules, 1 updates a date range display, 2 completes joining a team
 * challenge, 3 handles post actions, 4 fills focus options, and 5 logs an assessment dismissal
 * before closing. The three Object fields hold the captured objects for that handler and are cast
 * back in accept, so kind and field contents must match. Only kinds 3 and 4 read the accepted
 * value; the others ignore it.
 */
package app.challenge2;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.enterprise.challenge.Post;
import com.lorriro.rest.model.onboarding.Focus;

import app.assessments.callbacks.AssessmentViewModel;
import app.challenge3.TeamDetailsPresenter;
import app.challenge3.ChallengeViewModel;
import app.challenge3.ErrorLogger;
import app.dispatch.DispatchRunnable;
import app.profile2.MedicationPresenter;
import challenge.posts.ChallengePostsPresenter;
import challenge.posts.LikeErrorHandler;
import challenge.posts.PostAction;
import challenge.posts.PostLikeCallback;
import challenge.posts.UnlikeErrorHandler;
import daterange.DateRangePresenter;

import java.util.List;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

public final class EventConsumer implements Consumer {

    public final Object source;
    public final Object argument;
    public final Object secondArgument;
    public final int kind;

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                ChallengeCompetitionPresenter.CompetitionView view = (ChallengeCompetitionPresenter.CompetitionView) source;
                String rulesText = (String) argument;
                String title = (String) secondArgument;
                view.shareRules(rulesText, title);
                break;
            }
            case 1: {
                DateRangePresenter presenter = (DateRangePresenter) source;
                ZonedDateTime startDate = (ZonedDateTime) argument;
                ZonedDateTime endDateTime = (ZonedDateTime) secondArgument;
                ZonedDateTime now = ZonedDateTime.H(presenter.timeSource.clock);
                Timber.e("Start: %s, End: %s, Current: %s", startDate, endDateTime, now);
                // When a start date exists and passes the n(now) check, only the start day is
                // shown. Otherwise the end time, if present, drives a countdown. With both dates
                // null, nothing is shown.
                if (startDate != null && startDate.n(now)) {
                    DateRangePresenter.DateRangeView view = presenter.view;
                    // Each display call in this case is skipped while presenter.view is null.
                    if (view != null) {
                        LocalDate startDay = startDate.f.f;
                        view.showStartDate(startDay);
                    }
                } else if (endDateTime != null) {
                    // Derives days, hours and minutes from the Duration between now and the end,
                    // then shows the coarsest positive unit. For example, days=0 and hours=3 shows
                    // 3 hours; days=2 and hours=5 shows 2 days; days=0, hours=0 and minutes=12
                    // shows 12 minutes. Any other combination, such as all three zero, shows the
                    // end day.
                    Duration duration = Duration.c(now, endDateTime);
                    long days = duration.p();
                    long hours = duration.e(days).q();
                    long minutes = duration.e(days).f(hours).r();
                    if (days == 0L && hours == 0L && minutes > 0L) {
                        DateRangePresenter.DateRangeView view = presenter.view;
                        if (view != null) {
                            view.showMinutesLeft(minutes);
                        }
                    } else if (days == 0L && hours > 0L) {
                        DateRangePresenter.DateRangeView view = presenter.view;
                        if (view != null) {
                            view.showHoursLeft(hours);
                        }
                    } else if (days > 0L) {
                        DateRangePresenter.DateRangeView view = presenter.view;
                        if (view != null) {
                            view.showDaysLeft(days);
                        }
                    } else {
                        DateRangePresenter.DateRangeView view = presenter.view;
                        if (view != null) {
                            LocalDate endDay = endDateTime.f.f;
                            view.showEndDate(endDay);
                        }
                    }
                }
                break;
            }
            case 2: {
                ChallengeViewModel viewModel = (ChallengeViewModel) source;
                TeamDetailsPresenter presenter = (TeamDetailsPresenter) argument;
                TeamDetailsPresenter.TeamDetailsView view = (TeamDetailsPresenter.TeamDetailsView) secondArgument;
                // The joined flag is set before the listener and the view are notified, so it is
                // already true while they run.
                viewModel.joined = true;
                Timber.d("Successfully joined to the challenges");
                presenter.challengeListener.onChallengeJoined();
                view.showChallengeJoined();
                break;
            }
            case 3: {
                ChallengePostsPresenter presenter = (ChallengePostsPresenter) source;
                ChallengePostsPresenter.ChallengePostsView view = (ChallengePostsPresenter.ChallengePostsView) argument;
                ChallengeViewModel viewModel = (ChallengeViewModel) secondArgument;
                PostAction action = (PostAction) o;
                // A LikeAction toggles: a false likeState sends likePost and a true one sends
                // unlikePost, with PostLikeCallback built with 1 or 0 to match. Each request's
                // Disposable is handed to presenter.subscriptions. Action types not tested below
                // are ignored.
                if (action instanceof PostAction.LikeAction) {
                    PostAction.LikeAction likeAction = (PostAction.LikeAction) action;
                    if (!likeAction.likeState) {
                        String postId = likeAction.postId;
                        Disposable disposable = presenter.restClient.likePost(postId).m(presenter.mainScheduler).h(presenter.ioScheduler).k(LikeErrorHandler.INSTANCE, new PostLikeCallback(view, postId, 1));
                        presenter.subscriptions.b(disposable);
                    } else {
                        String postId = likeAction.postId;
                        Disposable disposable = presenter.restClient.unlikePost(postId).m(presenter.mainScheduler).h(presenter.ioScheduler).k(UnlikeErrorHandler.INSTANCE, new PostLikeCallback(view, postId, 0));
                        presenter.subscriptions.b(disposable);
                    }
                } else if (action instanceof PostAction.ReportAction) {
                    viewModel.searchSubject.d(((PostAction.ReportAction) action).postId);
                } else if (action instanceof PostAction.RequestDeleteAction) {
                    PostAction.RequestDeleteAction deleteRequest = (PostAction.RequestDeleteAction) action;
                    view.confirmDeletePost(deleteRequest.postId, deleteRequest.post);
                } else if (action instanceof PostAction.DeleteAction) {
                    PostAction.DeleteAction deleteAction = (PostAction.DeleteAction) action;
                    String postId = deleteAction.postId;
                    Post post = deleteAction.post;
                    Disposable disposable = presenter.restClient.deletePost(postId).m(presenter.mainScheduler).h(presenter.ioScheduler).k(new DispatchRunnable(view, post), ErrorLogger.LOGGER);
                    presenter.subscriptions.b(disposable);
                } else if (action instanceof PostAction.CymevexAction) {
                    view.openPostDetail(((PostAction.CymevexAction) action).postId);
                }
                break;
            }
            case 4: {
                MedicationPresenter presenter = (MedicationPresenter) source;
                MedicationPresenter.MedicationView view = (MedicationPresenter.MedicationView) secondArgument;
                String focusId = (String) argument;
                List list = (List) o;
                Timber.d("Successfully retrieved focus list");
                // Stores the fetched list on the presenter, then builds labels and ids as parallel
                // arrays, so index i of both describes the same Focus; an empty list yields two
                // empty arrays. The options go to presenter.view if it is non-null, but
                // selectFocus receives the view captured at construction.
                presenter.focusList = list;
                int size = list.size();
                CharSequence[] labels = new CharSequence[size];
                CharSequence[] ids = new CharSequence[size];
                for (int i = 0; i < size; i++) {
                    labels[i] = ((Focus) list.get(i)).getLabel();
                    ids[i] = ((Focus) list.get(i)).getId();
                }
                MedicationPresenter.MedicationView currentView = presenter.view;
                if (currentView != null) {
                    currentView.showFocusOptions(labels, ids);
                }
                presenter.selectFocus(view, focusId);
                break;
            }
            default: {
                AssessmentViewModel viewModel = (AssessmentViewModel) source;
                String assessmentId = (String) argument;
                AssessmentViewModel.AssessmentView view = (AssessmentViewModel.AssessmentView) secondArgument;
                // Records the dismiss click for this assessmentId, then closes the captured view.
                ManagerAnalytics.trackEvent$default(viewModel.analytics, EventCategory.ASSESSMENT, EventAction.CLICK,
                        EventLabel.Companion.forAssessment(assessmentId, String.valueOf(EventLabel.ACTION_DISMISS)), null, 8);
                view.close();
                break;
            }
        }
    }

    /**
     * Each overload's kind must stay in step with the case in accept that casts its fields.
     */
    public EventConsumer(ChallengeCompetitionPresenter.CompetitionView view, String string, String string2) {
        this.kind = 0;
        this.source = view;
        this.argument = string;
        this.secondArgument = string2;
    }

    public EventConsumer(ChallengeViewModel viewModel, TeamDetailsPresenter presenter, TeamDetailsPresenter.TeamDetailsView view) {
        this.kind = 2;
        this.source = viewModel;
        this.argument = presenter;
        this.secondArgument = view;
    }

    public EventConsumer(AssessmentViewModel viewModel, String string, AssessmentViewModel.AssessmentView view) {
        this.kind = 5;
        this.source = viewModel;
        this.argument = string;
        this.secondArgument = view;
    }

    public EventConsumer(DateRangePresenter presenter, ZonedDateTime zonedDateTime, ZonedDateTime zonedDateTime2) {
        this.kind = 1;
        this.source = presenter;
        this.argument = zonedDateTime;
        this.secondArgument = zonedDateTime2;
    }

    /**
     * The view is the second parameter but is stored in secondArgument, and the string goes to
     * argument, matching how case 4 reads them.
     */
    public EventConsumer(MedicationPresenter presenter, MedicationPresenter.MedicationView view, String string) {
        this.kind = 4;
        this.source = presenter;
        this.secondArgument = view;
        this.argument = string;
    }

    public EventConsumer(ChallengePostsPresenter presenter, ChallengePostsPresenter.ChallengePostsView view, ChallengeViewModel viewModel) {
        this.kind = 3;
        this.source = presenter;
        this.argument = view;
        this.secondArgument = viewModel;
    }
}
