/*
 * Runs one of five challenge-detail actions when an event arrives. The event value itself is
 * ignored, and the kind chooses the action. Every branch first tracks an analytics event in
 * category CHALLENGE, labelled with LABEL_CHALLENGE_DETAILS and the challenge id. Kind 0 joins the
 * challenge and wires ChallengeViewConsumer2 kinds 4 and 5, ChallengeLoadConsumer kind 1 and
 * ViewFinishAction to the request. Kind 2 leaves through the repository, kinds 1 and 3 read the
 * presenter's currentChallenge, and the default kind only shows the empty state. Requests from
 * kinds 0 and 2 are kept in the presenter's subscriptions.
 */
package app.challenge3;

import api.EnterpriseChallengeService;
import api.ErrorResumeFunction;
import kotlin.jvm.internal.Intrinsics;
import app.di.ViewFinishAction;
import app.dispatch.DispatchRunnable;
import io.reactivex.functions.Consumer;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.enterprise.challenge.Challenge;
import errors.ErrorUtils;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleDoFinally;
import io.reactivex.internal.operators.single.SingleResumeNext;
import logging.Logger;
import operators.SingleSubscribeHook;
import reactive.ResultSource;
import reactive.SingleTask;
import subscriptions.ActionResult;

import java.util.Objects;

public final class ChallengeActionConsumer2 implements Consumer {

    /**
     * Selects the analytics action and reaction: 0 JOIN, 1 VIEW_CHALLENGE_MORE_INFO, 2 LEAVE, 3
     * VIEW_CHALLENGE_LEADERBOARD, and any other value VIEW_CHALLENGE_TRACKERS.
     */
    public final int kind;

    public final ChallengeDetailPresenter presenter;

    public final String challengeId;

    public final ChallengeDetailPresenter.View2 view;

    /**
     * The presenter, challenge id and view are captured once and shared by every branch.
     */
    public ChallengeActionConsumer2(
            ChallengeDetailPresenter challengeDetailPresenter,
            String str,
            ChallengeDetailPresenter.View2 view,
            int i) {
        this.kind = i;
        this.presenter = challengeDetailPresenter;
        this.challengeId = str;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChallengeDetailPresenter this$0 = this.presenter;
                String challengeId = this.challengeId;
                ChallengeDetailPresenter.View2 view = this.view;
                // These checks throw before any analytics event is sent if any captured value is
                // null.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(challengeId, "$challengeId");
                Intrinsics.checkNotNullParameter(view, "$view");
                EventCategory eventCategory = EventCategory.CHALLENGE;
                EventAction eventAction = EventAction.JOIN;
                EventLabel eventLabel = EventLabel.LABEL_CHALLENGE_DETAILS;
                // Follows the Kotlin default-argument form. The mask 8 sets the bit for the fourth
                // parameter, so trackEvent uses its own default there instead of the null passed.
                ManagerAnalytics.trackEvent$default(this$0.analytics, eventCategory, eventAction, EventLabel.Companion.create(eventLabel, challengeId), null, 8);
                Logger.info("Join to the challenge", new Object[0]);
                ChallengeRepository repository = this$0.repository;
                Objects.requireNonNull(repository);
                EnterpriseChallengeService service = repository.challengeService;
                Objects.requireNonNull(service);
                // The join call goes straight to the service's remote API, not through a
                // repository method.
                ResultSource source = service.remoteApi.joinChallenge(challengeId);
                // If the call fails, SingleResumeNext hands the error to this function, which
                // supplies the single to continue with.
                ErrorResumeFunction resumeFunction = new ErrorResumeFunction(service, 12);
                Objects.requireNonNull(source);
                // Work runs on the repository's workScheduler and results arrive on
                // resultScheduler, so every view callback below runs on the result scheduler.
                SingleTask single = new SingleResumeNext<>(source, resumeFunction).runOn(repository.workScheduler).deliverOn(repository.resultScheduler);
                // On subscribe, kind 4 makes the join control visible. On error, kind 5 logs the
                // error and shows the join error. On success, ChallengeLoadConsumer kind 1 clears
                // the cache, hides loading and rebinds the challenge.
                ChallengeViewConsumer2 onSubscribe = new ChallengeViewConsumer2(view, 4);
                ViewFinishAction onFinally = new ViewFinishAction(view);
                ChallengeLoadConsumer onSuccess = new ChallengeLoadConsumer(this$0, view, 1);
                ChallengeViewConsumer2 onError = new ChallengeViewConsumer2(view, 5);
                // This observer is also the Disposable stored in the presenter's subscriptions.
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                try {
                    // Layering from outside in: HookObserver runs onSubscribe first.
                    // DoFinallyObserver runs onFinally once the single succeeds, fails or is
                    // disposed. The inner observer then calls onSuccess or onError.
                    SingleDoFinally.DoFinallyObserver finallyObserver = new SingleDoFinally.DoFinallyObserver<>(observer, onFinally);
                    try {
                        single.attach(new SingleSubscribeHook.HookObserver<>(finallyObserver, onSubscribe));
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        ErrorUtils.rethrowIfFatal(e);
                        NullPointerException npe = new NullPointerException("subscribeActual failed");
                        npe.initCause(e);
                        throw npe;
                    }
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    ErrorUtils.rethrowIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
                // Reached only if attaching did not throw, so a failed subscription is never
                // stored.
                this$0.subscriptions.add(observer);
                return;
            case 1:
                ChallengeDetailPresenter this$02 = this.presenter;
                String challengeId2 = this.challengeId;
                ChallengeDetailPresenter.View2 view2 = this.view;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(challengeId2, "$challengeId");
                Intrinsics.checkNotNullParameter(view2, "$view");
                EventCategory eventCategory2 = EventCategory.CHALLENGE;
                EventAction eventAction2 = EventAction.VIEW_CHALLENGE_MORE_INFO;
                EventLabel eventLabel2 = EventLabel.LABEL_CHALLENGE_DETAILS;
                ManagerAnalytics.trackEvent$default(this$02.analytics, eventCategory2, eventAction2, EventLabel.Companion.create(eventLabel2, challengeId2), null, 8);
                // currentChallenge must already be set by a prior load. If it is null,
                // throwUninitializedPropertyAccessException throws, and the throw null after it is
                // never reached.
                Challenge challenge2 = this$02.currentChallenge;
                if (challenge2 != null) {
                    // The subtitle shows the description from the challenge's content.
                    view2.showSubtitle(challenge2.getContent().getDescription());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("currentChallenge");
                    throw null;
                }
            case 2:
                ChallengeDetailPresenter this$03 = this.presenter;
                String challengeId3 = this.challengeId;
                ChallengeDetailPresenter.View2 view3 = this.view;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(challengeId3, "$challengeId");
                Intrinsics.checkNotNullParameter(view3, "$view");
                EventCategory eventCategory3 = EventCategory.CHALLENGE;
                EventAction eventAction3 = EventAction.LEAVE;
                EventLabel eventLabel3 = EventLabel.LABEL_CHALLENGE_DETAILS;
                ManagerAnalytics.trackEvent$default(this$03.analytics, eventCategory3, eventAction3, EventLabel.Companion.create(eventLabel3, challengeId3), null, 8);
                Logger.info("Leave the challenge", new Object[0]);
                // Unlike kind 0, leaving goes through a repository method. The ActionResult it
                // returns is kept with the presenter's other subscriptions.
                ActionResult subscription = this$03.repository.leaveChallenge(challengeId3).execute(new DispatchRunnable(this$03, view3), ErrorReporter.LEAVE_CHALLENGE);
                this$03.subscriptions.add(subscription);
                return;
            case 3:
                ChallengeDetailPresenter this$04 = this.presenter;
                String challengeId4 = this.challengeId;
                ChallengeDetailPresenter.View2 view4 = this.view;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(challengeId4, "$challengeId");
                Intrinsics.checkNotNullParameter(view4, "$view");
                EventCategory eventCategory4 = EventCategory.CHALLENGE;
                EventAction eventAction4 = EventAction.VIEW_CHALLENGE_LEADERBOARD;
                EventLabel eventLabel4 = EventLabel.LABEL_CHALLENGE_DETAILS;
                ManagerAnalytics.trackEvent$default(this$04.analytics, eventCategory4, eventAction4, EventLabel.Companion.create(eventLabel4, challengeId4), null, 8);
                Challenge challenge3 = this$04.currentChallenge;
                if (challenge3 != null) {
                    // Same precondition as kind 1. The dialog receives the challenge id and the
                    // loaded challenge's activity.
                    view4.showDialog(challengeId4, challenge3.getActivity());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("currentChallenge");
                    throw null;
                }
            default:
                ChallengeDetailPresenter this$05 = this.presenter;
                String challengeId5 = this.challengeId;
                ChallengeDetailPresenter.View2 view5 = this.view;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullParameter(challengeId5, "$challengeId");
                Intrinsics.checkNotNullParameter(view5, "$view");
                EventCategory eventCategory5 = EventCategory.CHALLENGE;
                EventAction eventAction5 = EventAction.VIEW_CHALLENGE_TRACKERS;
                EventLabel eventLabel5 = EventLabel.LABEL_CHALLENGE_DETAILS;
                ManagerAnalytics.trackEvent$default(this$05.analytics, eventCategory5, eventAction5, EventLabel.Companion.create(eventLabel5, challengeId5), null, 8);
                // The trackers kind does nothing beyond recording the event and showing the empty
                // view.
                view5.showEmpty();
                return;
        }
    }
}
