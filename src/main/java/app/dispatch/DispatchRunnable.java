/*
 * Bundles a receiver, an argument and a fixed caseId into an Action whose run method casts both
 * back and performs one follow-up step per case. These steps include leaving challenges, removing
 * posts, clearing tracker connection flags, saving units, inserting a widget, showing a snackbar,
 * undoing plan progress and updating likes. Each constructor pairs the caseId with the types it
 * stores, and run relies on that pairing for its casts. Nothing is scheduled here, so each step
 * runs on whatever thread invokes run.
 */
package app.dispatch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import api.TeamDetailsPresenter;
import api.TimeZoneUpdatePresenter;

import app.challenge3.ChallengeDetailPresenter;
import app.challenge3.TeamChallengeDetailPresenter;
import app.diff.ActionPlanFragment;
import app.sensors.DeviceSensorsManager;
import app.storage.WidgetRepository;
import app.tracker.TrackersPresenter;
import app.ui.UiUtils;
import app.wall.WallPresenter;
import app.wall.view.WallView;

import actionplan.progress.ActionPlanProgressFragment;

import challenge.posts.ChallengePostsPresenter;

import com.allianz.wellness.R;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.CompletedTask;
import com.lorriro.rest.model.enterprise.challenge.Post;
import com.lorriro.rest.model.me.units.UserCalteTro;
import com.lorriro.rest.model.timeline.Likes;
import com.lorriro.rest.model.trackers.TrackerIds;
import com.lorriro.storage.model.Widget;
import com.lorriro.ui.onboarding.OnboardingActivity;

import com.lorriro.rest.model.timeline.sticky.Action;

import java.util.Objects;

import logging.Logger;

import org.threeten.bp.ZoneId;

import units.UnitsPresenter;

/**
 * Dispatches the given runnable command.
 */
public final class DispatchRunnable implements Action {

    /**
     * Runtime type depends on caseId: usually the object acted on, but for case 4 it is the
     * tracker id string.
     */
    public final Object receiver;
    /**
     * Second value cast in run; for case 4 it holds the TrackersPresenter, and for case 6 a
     * TeamDetailsPresenter used as a monitor.
     */
    public final Object argument;
    /**
     * Set only by the constructors; each constructor's number must match the case in run that
     * casts receiver and argument to its types, or run fails with a ClassCastException.
     */
    public final int caseId;

    public DispatchRunnable(final TimeZoneUpdatePresenter receiver, final ZoneId argument) {
        caseId = 5;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final WallPresenter receiver, final Likes argument) {
        caseId = 12;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final ChallengeDetailPresenter receiver, final ChallengeDetailPresenter.View2 argument) {
        caseId = 1;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final TeamChallengeDetailPresenter receiver, final TeamChallengeDetailPresenter.View2 argument) {
        caseId = 2;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final ChallengePostsPresenter.ChallengePostsView receiver, final Post argument) {
        caseId = 3;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final ActionPlanFragment receiver, final ActionPlan argument) {
        caseId = 8;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final ActionPlanProgressFragment receiver, final CompletedTask argument) {
        caseId = 9;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final UnitsPresenter receiver, final UserCalteTro argument) {
        caseId = 11;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final TimelinePresenter receiver, final TimelinePresenter.TimelineView argument) {
        caseId = 0;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final TeamDetailsPresenter receiver, final TeamDetailsPresenter argument) {
        caseId = 6;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(final WidgetRepository receiver, final Widget argument) {
        caseId = 7;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Order is reversed from the other constructors: the id goes into receiver and the presenter
     * into argument.
     */
    public DispatchRunnable(final String trackerId, final TrackersPresenter trackersPresenter) {
        caseId = 4;
        this.receiver = trackerId;
        this.argument = trackersPresenter;
    }

    public DispatchRunnable(final OnboardingActivity receiver, final UserCalteTro argument) {
        caseId = 10;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public void run() {
        // The WallPresenter constructor's value 12 has no case of its own and reaches the default
        // branch.
        switch(caseId) {
            case 0:
                TimelinePresenter timelinePresenter = (TimelinePresenter) this.receiver;
                TimelinePresenter.TimelineView timelineView = (TimelinePresenter.TimelineView) this.argument;
                // Sends a skip event with the current sticky card's id before reloading, so the
                // event reports the card shown at this point.
                ManagerAnalytics.sendEvent(timelinePresenter.managerAnalytics, EventCategory.ORIENTATION, EventAction.SKIP, timelinePresenter.currentStickyCard.getId(), null, 8);
                timelinePresenter.loadStickyCards(timelineView);
                break;
            // The listener is told the challenge was left before the view closes; cases 1 and 2 do
            // the same for the single and team challenge presenters.
            case 1:
                final ChallengeDetailPresenter.View2 v = (ChallengeDetailPresenter.View2) argument;
                final ChallengeDetailPresenter presenter = (ChallengeDetailPresenter) this.receiver;
                Logger.info("Successfully leaved the challenges");
                presenter.challengeListener.onChallengeLeft();
                v.close();
                break;
            case 2:
                final TeamChallengeDetailPresenter.View2 v1 = (TeamChallengeDetailPresenter.View2) argument;
                final TeamChallengeDetailPresenter presenter1 = (TeamChallengeDetailPresenter) this.receiver;
                Logger.info("Successfully leaved the challenges");
                presenter1.challengeListener.onChallengeLeft();
                v1.close();
                break;
            case 3:
                ChallengePostsPresenter.ChallengePostsView view = (ChallengePostsPresenter.ChallengePostsView) this.receiver;
                Post post = (Post) this.argument;
                view.removePost(post);
                Logger.info("Successfully deleted post");
                break;
            // Clears the pending-connection flag of whichever source matches the id, either the
            // device sensors id or the Samsung Health id. Objects.equals tolerates a null id, and
            // any other id changes nothing.
            case 4:
                String trackerId = (String) this.receiver;
                TrackersPresenter trackerPresenter = (TrackersPresenter) this.argument;
                if (Objects.equals(DeviceSensorsManager.trackerId, trackerId)) {
                    trackerPresenter.deviceSensorsPreferences.setConnectionPending(false);
                } else if (Objects.equals(TrackerIds.SAMSUNG_HEALTH.getId(), trackerId)) {
                    trackerPresenter.samsungHealthPreferences.setConnectionPending(false);
                }
                break;
            case 5:
                ZoneId zoneId = (ZoneId) this.argument;
                TimeZoneUpdatePresenter timeZonePresenter = (TimeZoneUpdatePresenter) this.receiver;
                timeZonePresenter.updateTimeZone(zoneId);
                break;
            case 6:
                TeamDetailsPresenter teamDetailsPresenter = (TeamDetailsPresenter) this.receiver;
                TeamDetailsPresenter monitor = (TeamDetailsPresenter) this.argument;
                Logger.verbose("onComplete");
                // The refresh indicator is stopped first, then threads waiting on the argument
                // presenter are woken.
                teamDetailsPresenter.swipeRefreshLayout.setRefreshing(false);
                try {
                    // Wakes threads waiting on the presenter, taking its monitor first.
                    synchronized (monitor) {
                        monitor.notifyAll();
                    }
                } catch (IllegalMonitorStateException ime) {
                }
                break;
            case 7:
                final WidgetRepository repository = (WidgetRepository) this.receiver;
                final Widget widget = (Widget) this.argument;
                // The insert runs on whatever thread calls run; this class adds no scheduling of
                // its own.
                repository.widgetDao.insert(widget);
                break;
            case 8:
                Fragment fragment = (ActionPlanFragment) this.receiver;
                ActionPlan entry = (ActionPlan) this.argument;
                String name = entry.getName();
                Logger.debug("successfullyLeftActionPlan() called with: name = [" + name + "]");
                // The message is the leave prompt formatted with the plan name; requireActivity
                // throws IllegalStateException if the fragment is not attached to an activity.
                String message = fragment.getString(R.string.format_prompt_leave_actionplan, name);
                FragmentActivity fragmentActivity = fragment.requireActivity();
                UiUtils.showSnackbar(fragmentActivity, message, -1, 0, 4);
                break;
            case 9:
                ActionPlanProgressFragment fragment2 = (ActionPlanProgressFragment) this.receiver;
                CompletedTask task = (CompletedTask) this.argument;
                // The plan is looked up again in the manager by the fragment's plan id. The undo
                // is applied to that plan's progress, then the same plan is passed to
                // updateLanmeTix.
                ActionPlan actionPlan = fragment2.getViewModel().actionPlanManager.getActionPlan(fragment2.actionPlan.getId());
                // The undo receives the fetched plan's progress together with the completed task's
                // id.
                fragment2.getViewModel().actionPlanManager.undoActionPlanProgress(actionPlan.getProgress(), task.getId());
                fragment2.getViewModel().actionPlanManager.updateLanmeTix(actionPlan);
                break;
            // Case 10 only stores the units; case 11 also records a settings save click and tells
            // the units view, if one is attached.
            case 10:
                OnboardingActivity activity = (OnboardingActivity) this.receiver;
                UserCalteTro units = (UserCalteTro) this.argument;
                activity.unitsManager.updateUnits(units);
                break;
            case 11:
                UnitsPresenter presenter2 = (UnitsPresenter) this.receiver;
                UserCalteTro units2 = (UserCalteTro) this.argument;
                presenter2.unitsManager.updateUnits(units2);
                presenter2.analytics.trackEvent(EventCategory.SETTINGS, EventAction.CLICK_SAVE, EventLabel.PROFILE);
                UnitsPresenter.UnitsView unitsView = presenter2.view;
                if (unitsView != null) {
                    unitsView.onUnitsSaved();
                }
                break;
            // Reached for caseId 12. The view receives the result of likes.toggle() rather than
            // the likes as given, and a null view means no update.
            default:
                WallPresenter wallPresenter = (WallPresenter) this.receiver;
                Likes likes = (Likes) this.argument;
                Logger.debug("likeStatusChangedSuccessfully() called with: like = [" + likes + "]");
                WallView wallView = (WallView) wallPresenter.view;
                if (wallView != null) {
                    wallView.updateLikes(likes.toggle());
                }
                break;
        }
    }
}
