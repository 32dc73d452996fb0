package app.goals

import api.ProgressService
import api.ReferenceDataLoader
import app.storage.WidgetRepository
import com.lorriro.rest.model.goals.PotentialTarget
import com.lorriro.rest.model.goals.PotentialTargetType
import com.lorriro.storage.model.Widget
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

/**
 * The progress tab: the user's widgets (their targets) with the potential targets, grouped by
 * category, that TargetScreenConsumer's kind 0 loads and its kinds 2 and 3 show.
 */
class TargetsPresenter(
    @JvmField val repository: WidgetRepository,
    @JvmField val progressManager: ProgressService,
    @JvmField val restClientForInit: ReferenceDataLoader,
    @JvmField val ioScheduler: Scheduler,
    @JvmField val uiScheduler: Scheduler
) {
    /** The load's subscriptions; cleared when the view goes. */
    @JvmField
    val navigation = CompositeDisposable()

    /** Stays true after the first success, so later errors leave the shown content in place. */
    @JvmField
    var dataLoaded = false

    fun loadTargets(view: TargetsView) = TargetScreenConsumer(this, view, 0).accept(Unit)

    /**
     * A potential target, and after a category the targets the server lists under it (their ids
     * begin with the category's id and a dash, which TargetGroupingFunction groups them by).
     */
    fun loadTargets(target: PotentialTarget): Observable<PotentialTarget> =
        if (target.type != PotentialTargetType.CATEGORY) Observable.just(target)
        else progressManager.getPotentialTargets(target.id).subscribeOn(ioScheduler).observeOn(uiScheduler)
            .flattenAsObservable { it }.startWith(target)

    fun detachView() {
        navigation.clear()
    }

    interface TargetsView {
        fun showError(show: Boolean)
        fun showLoading(show: Boolean)
        fun displayWidgets(widgets: List<Widget>)
        fun displayItems(categories: List<PotentialTargetCategory>)
        fun setContentVisible(visible: Boolean)
        fun hideEmpty()
        fun showEmpty()
        fun showWidget(widget: Widget)
        fun showWidgetDetails(widget: Widget)
        fun displayTargets(targets: List<PotentialTarget>)
        fun showMessage(message: String)
        fun onWidgetSelected(widget: Widget)
        fun initDataLoaded()
    }
}
