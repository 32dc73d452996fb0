package app.goals;

import api.ResultErrorMapper;
import api.WidgetService;

import reactive.Observable;
import reactive.Single;

import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.Objects;

import app.storage.WidgetAcceptor;
import app.storage.WidgetMapper;
import app.storage.WidgetRepository;

import app.challenge.actions.ResponseMapper;

import app.accountsetup.MapperFunction;

import app.challenge3.ErrorLogConsumer;

import app.db.DeviceTypeResolver;

import app.timeline2.MappingFunction;

import kotlin.jvm.internal.Intrinsics;

import helpers.Callbacks;

import logging.Logger;

import observables.ChainedObservable;
import observables.FilteredObservable;
import observables.TransformedObservable;

import results.ActionResult;

import functions.Consumer;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import observers.DisposableObserver;

import singles.ChainedSingle;
import singles.HandledSingle;
import singles.MappedSingle;

/**
 * kind 0 starts the combined load, 1 requests init data, 2 renders a loaded result, and any other
 * value handles a load error. The two constructors differ only in argument order.
 */
public final class TargetScreenConsumer implements Consumer {
    public final TargetsPresenter.TargetsView view;
    public final TargetsPresenter presenter;
    public final int kind;

    public TargetScreenConsumer(TargetsPresenter presenter, TargetsPresenter.TargetsView view, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.view = view;
    }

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
                // Clears any earlier error before the spinner appears, so a retry does not show
                // both at once.
                targetsView.showError(false);
                targetsView.showLoading(true);
                WidgetRepository repository = targetsPresenter.repository;
                Objects.requireNonNull(repository);
                Instant.n();
                WidgetService widgetService = repository.widgetService;
                // Remote path: fetch widgets, map the response, map failures through
                // ResultErrorMapper, then pass the result through the repository's acceptors and
                // mapper on the repository scheduler.
                Single widgetsResponse = widgetService.api.getWidgets();
                ResponseMapper responseMapper = ResponseMapper.widgets;
                Objects.requireNonNull(widgetsResponse);
                MappedSingle mappedResponse = new MappedSingle<>(widgetsResponse, responseMapper);
                ResultErrorMapper errorMapper = new ResultErrorMapper(widgetService, 2);
                Single remoteWidgets = new SingleResumeNext<>(mappedResponse, errorMapper).p(repository.scheduler).l(repository.scheduler);
                WidgetAcceptor remoteAcceptor = new WidgetAcceptor(repository, 2);
                Observable remoteObservable = new ChainedSingle<>(remoteWidgets, remoteAcceptor).r();
                MappingFunction responseListMapper = MappingFunction.responseListMapper;
                Objects.requireNonNull(remoteObservable);
                TransformedObservable remoteItems = new TransformedObservable<>(remoteObservable, responseListMapper);
                WidgetMapper widgetMapper = new WidgetMapper(repository, 1);
                Single mappedWidgets = new ChainedObservable<>(remoteItems, widgetMapper).C();
                WidgetAcceptor mappedAcceptor = new WidgetAcceptor(repository, 3);
                ChainedSingle storedWidgets = new ChainedSingle<>(mappedWidgets, mappedAcceptor);
                ErrorLogConsumer errorLogConsumer = ErrorLogConsumer.INSTANCE;
                HandledSingle loggedWidgets = new HandledSingle<>(storedWidgets, errorLogConsumer);
                Single diskWidgets = repository.widgetStore.getAll();
                // If the remote chain errors, SingleResumeNext switches to the stored widgets from
                // widgetStore, so the screen can still fill from disk.
                Objects.requireNonNull(diskWidgets, "resumeSingleInCaseOfError is null");
                Callbacks.ConstantFunction diskFallback = new Callbacks.ConstantFunction<>(diskWidgets);
                // Work runs on ioScheduler and results arrive on uiScheduler, because the
                // subscribers touch the view.
                Observable widgets = new SingleResumeNext<>(loggedWidgets, diskFallback).p(targetsPresenter.ioScheduler).l(targetsPresenter.uiScheduler).r();
                Observable progress = targetsPresenter.progressManager.getProgress("index").p(targetsPresenter.ioScheduler).l(targetsPresenter.uiScheduler).r();
                MappingFunction identityList = MappingFunction.IDENTITY_LIST;
                Objects.requireNonNull(progress);
                // Each progress item goes through loadTargets (TargetGroupingFunction kind 0)
                // before the results are collected.
                Single potentialTargets = new TransformedObservable<>(progress, identityList).n(new TargetGroupingFunction(targetsPresenter, 0), false, Integer.MAX_VALUE).C();
                TargetGroupingFunction groupingFunction = new TargetGroupingFunction(targetsPresenter, 1);
                // Targets are grouped into categories by id prefix (kind 1). targetFilter then
                // drops categories that have nothing to show.
                Observable groupedTargets = new MappedSingle<>(potentialTargets, groupingFunction).r();
                MapperFunction categoryMapper = MapperFunction.INSTANCE;
                Objects.requireNonNull(groupedTargets);
                TransformedObservable categories = new TransformedObservable<>(groupedTargets, categoryMapper);
                TargetAvailabilityPredicate targetFilter = TargetAvailabilityPredicate.targetFilter;
                Single availableCategories = new FilteredObservable<>(categories, targetFilter).C();
                MappingFunction listMapper = MappingFunction.listMapperB;
                // Widgets and categories are joined here. Each result goes to kind 2 and each
                // error to the default branch, both holding the same view and presenter.
                ActionResult disposable = Observable.D(widgets, new MappedSingle<>(availableCategories, listMapper).r(), DeviceTypeResolver.cursorMoveNext)
                        .w(new TargetScreenConsumer(targetsView, targetsPresenter, 2), new TargetScreenConsumer(targetsPresenter, targetsView, 3), Callbacks.EMPTY_ACTION, Callbacks.EMPTY_CONSUMER);
                // The subscription is stored in navigation, so its lifetime follows that
                // container.
                targetsPresenter.navigation.add(disposable);
                return;
            case 1:
                TargetsPresenter targetsPresenter2 = this.presenter;
                TargetsPresenter.TargetsView targetsView2 = this.view;
                Intrinsics.checkNotNullParameter(targetsPresenter2, "this$0");
                Intrinsics.checkNotNullParameter(targetsView2, "$view");
                DisposableObserver<Boolean> initObserver = targetsPresenter2.restClientForInit.getInitialData(new InitDataSubscriber(targetsView2), ZoneId.q());
                Intrinsics.checkNotNullExpressionValue(initObserver,
                        "view: View) {\n        disposeOnViewDetach(view.loadInitDataRequested()\n                .subscribe({\n                    disposeOnViewDetach(restClientForInit.getInitialData(object : DisposableObserver<Boolean>() {\n                        override fun onNext(result: Boolean) {\n                            if (result) {\n                                view.initDataLoaded()\n                            } else {\n                                view.showRetry(true)\n                                view.showTargetList(false)\n                                view.showLoadingIndicator(false)\n                            }\n                        }\n\n                        override fun onError(e: Throwable) {\n                            Timber.e(e, \"Error loading init data\")\n                            view.showRetry(true)\n                            view.showTargetList(false)\n                            view.showLoadingIndicator(false)\n                        }\n\n                        override fun onComplete() {}\n                    }, ZoneId.systemDefault())");
                // The init observer is stored in navigation in the same way as the load
                // subscription.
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
                // Stays true after the first success, so later errors leave the shown content in
                // place.
                targetsPresenter3.dataLoaded = true;
                return;
            default:
                TargetsPresenter targetsPresenter4 = this.presenter;
                TargetsPresenter.TargetsView targetsView4 = this.view;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(targetsPresenter4, "this$0");
                Intrinsics.checkNotNullParameter(targetsView4, "$view");
                Logger.error(th);
                th.printStackTrace();
                // An error replaces the content with the error state only before any load has
                // succeeded. After that, the error is only logged and printed.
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
