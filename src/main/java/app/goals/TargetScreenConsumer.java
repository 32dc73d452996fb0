/*
 * Runs the targets screen's load steps as stream callbacks chosen by kind. Kind 0 starts a load.
 * It builds a widget stream that fetches remotely and falls back to disk on error, and a
 * potential-target stream that is expanded, grouped and filtered. It joins the latest of both into
 * CombinedTargets and registers the subscription with the presenter. Kind 2 renders a combined
 * result and sets dataLoaded. Any other kind handles errors, showing the error state only while
 * dataLoaded is false. Kind 1 requests initial data and registers that observer too.
 */
package app.goals;

import api.ResultErrorMapper;
import api.WidgetService;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.List;
import java.util.Objects;

import app.storage.WidgetAcceptor;
import app.storage.WidgetMapper;
import app.storage.WidgetRepository;

import com.lorriro.rest.model.WidgetListResponse;

import app.accountsetup.MapperFunction;

import app.challenge3.ErrorLogConsumer;

import app.timeline2.MappingFunction;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableFlattenIterable;
import io.reactivex.internal.operators.observable.ObservableMap;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleMap;

public final class TargetScreenConsumer implements Consumer {
    public final TargetsPresenter.TargetsView view;
    public final TargetsPresenter presenter;
    public final int kind;

    public TargetScreenConsumer(TargetsPresenter presenter, TargetsPresenter.TargetsView view, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.view = view;
    }

    /**
     * Both constructors set the same three fields; only the parameter order differs.
     */
    public TargetScreenConsumer(TargetsPresenter.TargetsView view, TargetsPresenter presenter, int kind) {
        this.kind = kind;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                TargetsPresenter.TargetsView targetsView = this.view;
                TargetsPresenter targetsPresenter = this.presenter;
                Intrinsics.checkNotNullParameter(targetsView, "$view");
                Intrinsics.checkNotNullParameter(targetsPresenter, "this$0");
                // Clears any earlier error and shows the spinner before the streams are built.
                // Kind 2 or the error handler turns the spinner off again.
                targetsView.showError(false);
                targetsView.showLoading(true);
                WidgetRepository repository = targetsPresenter.repository;
                Objects.requireNonNull(repository);
                Instant.now();
                WidgetService widgetService = repository.restClientWidget;
                Single widgetsResponse = widgetService.api.getWidgets();
                io.reactivex.functions.Function<WidgetListResponse, List> responseMapper = WidgetListResponse::getWidgets;
                Objects.requireNonNull(widgetsResponse);
                SingleMap mappedResponse = new SingleMap<>(widgetsResponse, responseMapper);
                ResultErrorMapper errorMapper = new ResultErrorMapper(widgetService, 2);
                // Remote failures go to ResultErrorMapper through SingleResumeNext. Subscription
                // and delivery both happen on the repository's I/O scheduler, so the callbacks
                // chained after this run on that scheduler too.
                Single remoteWidgets = new SingleResumeNext<>(mappedResponse, errorMapper).subscribeOn(repository.ioScheduler).observeOn(repository.ioScheduler);
                WidgetAcceptor remoteAcceptor = new WidgetAcceptor(repository, 2);
                // On success, the widget list passes through WidgetAcceptor kind 2. It then
                // becomes an observable so it can be split into single items.
                Observable remoteObservable = new SingleDoOnSuccess<>(remoteWidgets, remoteAcceptor).toObservable();
                MappingFunction responseListMapper = MappingFunction.IDENTITY_LIST;
                Objects.requireNonNull(remoteObservable);
                ObservableFlattenIterable remoteItems = new ObservableFlattenIterable<>(remoteObservable, responseListMapper);
                WidgetMapper widgetMapper = new WidgetMapper(repository, 1);
                // Each widget passes through WidgetMapper, and toList gathers the results back
                // into one list. An empty remote list gives an empty list, not an error.
                Single mappedWidgets = new ObservableMap<>(remoteItems, widgetMapper).toList();
                WidgetAcceptor mappedAcceptor = new WidgetAcceptor(repository, 3);
                // WidgetAcceptor kind 3 sees the mapped list. Errors from any step above are then
                // logged by ErrorLogConsumer before the disk fallback takes over.
                SingleDoOnSuccess storedWidgets = new SingleDoOnSuccess<>(mappedWidgets, mappedAcceptor);
                ErrorLogConsumer errorLogConsumer = ErrorLogConsumer.errorLogFirst;
                SingleDoOnError loggedWidgets = new SingleDoOnError<>(storedWidgets, errorLogConsumer);
                Single diskWidgets = repository.widgetDao.getAll();
                // If the remote chain errors, SingleResumeNext switches to the stored widgets from
                // widgetDao, so the screen can still fill from disk.
                Objects.requireNonNull(diskWidgets, "resumeSingleInCaseOfError is null");
                io.reactivex.functions.Function diskFallback = Functions.justFunction(diskWidgets);
                // The widget stream works on the presenter's I/O scheduler and delivers on its UI
                // scheduler, so the view callbacks run there.
                Observable widgets = new SingleResumeNext<>(loggedWidgets, diskFallback).subscribeOn(targetsPresenter.ioScheduler).observeOn(targetsPresenter.uiScheduler).toObservable();
                // Potential targets are read from progressManager under the key "index", with the
                // same scheduler split as the widget stream.
                Observable progress = targetsPresenter.progressManager.getPotentialTargets("index").subscribeOn(targetsPresenter.ioScheduler).observeOn(targetsPresenter.uiScheduler).toObservable();
                MappingFunction identityList = MappingFunction.IDENTITY_LIST;
                Objects.requireNonNull(progress);
                // Each target is expanded through loadTargets with unbounded concurrency. Because
                // flatMap merges results as they arrive, the collected list may not keep the
                // source order, and the grouping step that follows depends on parent-before-child
                // order.
                Single potentialTargets = new ObservableFlattenIterable<>(progress, identityList).flatMap(new TargetGroupingFunction(targetsPresenter, 0), false, Integer.MAX_VALUE).toList();
                TargetGroupingFunction groupingFunction = new TargetGroupingFunction(targetsPresenter, 1);
                // Kind 1 turns the flat list into categories. These are flattened, filtered by
                // TargetAvailabilityPredicate so only widget-typed or non-empty categories remain,
                // and collected again.
                Observable groupedTargets = new SingleMap<>(potentialTargets, groupingFunction).toObservable();
                MapperFunction categoryMapper = MapperFunction.listMapperA;
                Objects.requireNonNull(groupedTargets);
                ObservableFlattenIterable categories = new ObservableFlattenIterable<>(groupedTargets, categoryMapper);
                TargetAvailabilityPredicate targetFilter = TargetAvailabilityPredicate.targetFilter;
                Single availableCategories = new ObservableFilter<>(categories, targetFilter).toList();
                MapperFunction listMapper = MapperFunction.listMapperB;
                // combineLatest emits only after both sides have emitted. An error on either side
                // ends the subscription in the kind 3 handler. The completion and subscription
                // callbacks do nothing.
                Disposable disposable = Observable.combineLatest(widgets, new SingleMap<>(availableCategories, listMapper).toObservable(), (BiFunction<List, List, CombinedTargets>) CombinedTargets::new)
                        .subscribe(new TargetScreenConsumer(targetsView, targetsPresenter, 2), new TargetScreenConsumer(targetsPresenter, targetsView, 3), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                // Adding the disposable to the presenter's navigation holder ties its lifetime to
                // whatever disposes that holder.
                targetsPresenter.navigation.add(disposable);
                return;
            case 1:
                TargetsPresenter targetsPresenter2 = this.presenter;
                TargetsPresenter.TargetsView targetsView2 = this.view;
                Intrinsics.checkNotNullParameter(targetsPresenter2, "this$0");
                Intrinsics.checkNotNullParameter(targetsView2, "$view");
                // An InitDataSubscriber built with the view receives the initial-data result. The
                // returned observer is registered in navigation, like the kind 0 subscription.
                DisposableObserver<Boolean> initObserver = targetsPresenter2.restClientForInit.getInitialData(new InitDataSubscriber(targetsView2), ZoneId.systemDefault());
                // The long string serves only as the label for the null check on initObserver.
                Intrinsics.checkNotNullExpressionValue(initObserver,
                        "view: View) {\n        disposeOnViewDetach(view.loadInitDataRequested()\n                .subscribe({\n                    disposeOnViewDetach(restClientForInit.getInitialData(object : DisposableObserver<Boolean>() {\n                        override fun onNext(result: Boolean) {\n                            if (result) {\n                                view.initDataLoaded()\n                            } else {\n                                view.showRetry(true)\n                                view.showTargetList(false)\n                                view.showLoadingIndicator(false)\n                            }\n                        }\n\n                        override fun onError(e: Throwable) {\n                            Timber.e(e, \"Error loading init data\")\n                            view.showRetry(true)\n                            view.showTargetList(false)\n                            view.showLoadingIndicator(false)\n                        }\n\n                        override fun onComplete() {}\n                    }, ZoneId.systemDefault())");
                targetsPresenter2.navigation.add(initObserver);
                return;
            case 2:
                TargetsPresenter.TargetsView targetsView3 = this.view;
                TargetsPresenter targetsPresenter3 = this.presenter;
                CombinedTargets combinedTargets = (CombinedTargets) obj;
                Intrinsics.checkNotNullParameter(targetsView3, "$view");
                Intrinsics.checkNotNullParameter(targetsPresenter3, "this$0");
                targetsView3.showLoading(false);
                targetsView3.showError(false);
                targetsView3.displayWidgets(combinedTargets.currentTarget);
                targetsView3.displayItems(combinedTargets.potentialTargets);
                targetsView3.setContentVisible(true);
                targetsView3.hideEmpty();
                // dataLoaded stays true from here on, so later errors reaching the error handler
                // leave the rendered content in place.
                targetsPresenter3.dataLoaded = true;
                return;
            default:
                TargetsPresenter targetsPresenter4 = this.presenter;
                TargetsPresenter.TargetsView targetsView4 = this.view;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(targetsPresenter4, "this$0");
                Intrinsics.checkNotNullParameter(targetsView4, "$view");
                Logger.logError(th);
                th.printStackTrace();
                // Errors are always logged. The error screen replaces the content only if no
                // result has been shown yet; after a successful render, an error changes nothing
                // on screen.
                if (!targetsPresenter4.dataLoaded) {
                    targetsView4.showError(true);
                    targetsView4.setContentVisible(false);
                    targetsView4.showLoading(false);
                    return;
                }
                return;
        }
    }
}
