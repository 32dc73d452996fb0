/*
 * Handles sticky timeline cards as an RxJava Consumer whose one job is fixed by caseId at
 * construction. Case 0 follows the first action of presenter.currentStickyCard, case 1 hides that
 * card, dismisses it on the server, then records a skip and reloads, case 2 only reloads, and the
 * default stores and shows the first card of an emitted list. The default branch writes
 * currentStickyCard, and cases 0 and 1 read it, so a card must have been delivered first. Network
 * subscriptions are added to presenter.disposables.
 */
package app.dispatch;

import api.FallbackErrorFunction;

import app.timeline3.TimelineRepository;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.rest.model.timeline.TimelineInfo;
import com.lorriro.rest.model.timeline.sticky.Action;
import com.lorriro.rest.model.timeline.sticky.StickyTimelineElement;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

import timber.log.Timber;

/**
 * Dispatches the given consumer command.
 */
public final class DispatchConsumer implements Consumer {

    /**
     * View captured at construction; cases 0 to 2 and the default call it directly, while the
     * CONTENT link in case 0 reads presenter.view when the result arrives instead.
     */
    public final TimelinePresenter.TimelineView view;
    public final TimelinePresenter presenter;
    /**
     * Chooses the branch taken in accept; it is fixed at construction, so each instance performs
     * exactly one kind of handling.
     */
    public final int caseId;

    public DispatchConsumer(final TimelinePresenter presenter, final TimelinePresenter.TimelineView timelineView, final int caseId) {
        this.caseId = caseId;
        this.presenter = presenter;
        this.view = timelineView;
    }


    /**
     * Always builds the dismiss handler (case 1); the view comes first here, unlike in the
     * three-argument form.
     */
    public DispatchConsumer(final TimelinePresenter.TimelineView timelineView, final TimelinePresenter presenter) {
        this.caseId = 1;
        this.view = timelineView;
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object o) {
        // The emitted value o is only read in the default branch; cases 0 to 2 act on presenter
        // state alone.
        switch (caseId) {
            case 0: {
                // Requires currentStickyCard to be set and to hold at least one action; only the
                // first action is followed.
                StickyTimelineElement card = presenter.currentStickyCard;
                Action action = (Action) card.getActions().get(0);
                String targetId = action.getTargetId();
                // A null or blank target id skips navigation and the click event, and the view is
                // told the target is missing instead.
                if (!(targetId == null || StringsKt.isBlank(targetId))) {
                    String targetType = action.getTargetType();
                    // Target types are compared with the enum names through toString; a type
                    // matching none of them opens nothing but still records the click below.
                    if (Objects.equals(targetType, TimelineInfo.StickyTarget.CHALLENGE.toString())) {
                        view.openChallenge(Objects.requireNonNull(action.getTargetId()));
                    } else if (Objects.equals(targetType, TimelineInfo.StickyTarget.CONTENT.toString())) {
                        String contentId = action.getTargetId();
                        if (contentId != null) {
                            TimelineRepository repository = presenter.repository;
                            // The key is fetched on the io scheduler and delivered on the ui
                            // scheduler, so the view calls in the callbacks run on the ui thread.
                            Single<String> single = repository.restClientLorriro.fetchAssessmentKey(contentId)
                                    .subscribeOn(repository.getIoScheduler())
                                    .observeOn(repository.getUiScheduler());
                            // The article's source address opens while a view is attached.
                            ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(url -> {
                                Timber.d("Successfully retrieved article URL");
                                TimelinePresenter.TimelineView attached = presenter.view;
                                if (attached != null) {
                                    attached.openExternalLink(url);
                                }
                            }, error -> Timber.e(error));
                            single.subscribe(observer);
                            // Registering the observer lets the presenter cancel the request when
                            // it clears its disposables; errors are only logged.
                            presenter.disposables.add(observer);
                        }
                    } else if (Objects.equals(targetType, TimelineInfo.StickyTarget.ACTION_PLAN.toString())) {
                        view.openActionPlan(Objects.requireNonNull(action.getTargetId()));
                    } else if (Objects.equals(targetType, TimelineInfo.StickyLinks.ASSESSMENT.toString())) {
                        view.openAssessment(Objects.requireNonNull(action.getTargetId()));
                    } else if (Objects.equals(targetType, TimelineInfo.StickyLinks.ASSESSMENT_RESULTS.toString())) {
                        view.openAssessmentResults(Objects.requireNonNull(action.getTargetId()));
                    } else if (Objects.equals(targetType, TimelineInfo.StickyLinks.EXTERNAL_LINK.toString())) {
                        view.openExternalLink(Objects.requireNonNull(action.getTargetId()));
                    }
                    presenter.managerAnalytics.trackEvent(EventCategory.ORIENTATION, EventAction.CLICK, presenter.currentStickyCard.getId(), null);
                } else {
                    view.onStickyTargetMissing();
                }
                break;
            }
            case 1: {
                // The card is hidden at once, before the dismiss request is even subscribed, so
                // the ui does not wait for the network.
                view.hideStickyCard();
                TimelineRepository repository = presenter.repository;
                String id = presenter.currentStickyCard.getId();
                api.TimelineRepository dataSource = repository.getRestClientTimeline();
                Completable dismiss = dataSource.api.dismissSticky(id);
                // CompletableResumeNext passes any error from the dismiss call to this function
                // and subscribes to the completable it returns, so the success path still runs if
                // that fallback completes.
                FallbackErrorFunction fallback = new FallbackErrorFunction(dataSource, 1);
                Disposable disposable = new CompletableResumeNext(dismiss, fallback)
                        .subscribeOn(repository.getIoScheduler())
                        .observeOn(repository.getUiScheduler())
                        .subscribe(() -> {
                            // Read before loadStickyCards asks for new cards, so the skip event
                            // carries the id of the card just dismissed.
                            presenter.managerAnalytics.trackEvent(EventCategory.ORIENTATION, EventAction.SKIP, presenter.currentStickyCard.getId(), null);
                            presenter.loadStickyCards(view);
                        }, error -> Timber.e(error));
                // Tracked so that clearing the presenter's disposables cancels a dismiss still in
                // flight.
                presenter.disposables.add(disposable);
                break;
            }
            case 2: {
                final TimelinePresenter presenter = this.presenter;
                final TimelinePresenter.TimelineView view = this.view;
                presenter.loadStickyCards(view);
                break;
            }
            default: {
                // Here o must be a List of sticky elements; given three cards, only the first is
                // stored as currentStickyCard and shown, and an empty list hides the card without
                // changing currentStickyCard.
                final List list = (List) o;
                if (!list.isEmpty()) {
                    StickyTimelineElement element = (StickyTimelineElement) list.get(0);
                    presenter.currentStickyCard = element;
                    view.showStickyCard(element);
                } else {
                    view.hideStickyCard();
                }
                break;
            }
        }
    }

}
