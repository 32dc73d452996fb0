package app.goals

import app.storage.WidgetRepository
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.storage.model.Widget
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import logging.Logger

/**
 * The progress tab's list of the user's widgets (their targets). The load shows the widgets as
 * TargetScreenConsumer's kinds 2 and 3 do (its combined load with the potential targets waits on
 * other areas' merged classes): content on success, the error state only while nothing has loaded.
 */
class TargetsPresenter(
    @JvmField val repository: WidgetRepository,
    @JvmField val ioScheduler: Scheduler,
    @JvmField val uiScheduler: Scheduler
) {
    /** The load's subscriptions; cleared when the view goes. */
    @JvmField
    val navigation = CompositeDisposable()

    /** Stays true after the first success, so later errors leave the shown content in place. */
    @JvmField
    var dataLoaded = false

    fun loadWidgets(view: TargetsView) {
        view.showError(false)
        view.showLoading(true)
        navigation.add(repository.getWidgets()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({ widgets ->
                view.showLoading(false)
                view.showError(false)
                view.displayWidgets(widgets)
                view.setContentVisible(true)
                if (widgets.isEmpty()) view.showEmpty() else view.hideEmpty()
                dataLoaded = true
            }, { error ->
                Logger.logError(error)
                if (!dataLoaded) {
                    view.showError(true)
                    view.setContentVisible(false)
                    view.showLoading(false)
                }
            }))
    }

    /** A picked widget: HbA1c opens its details list, every other format its progress. */
    fun selectWidget(view: TargetsView, widget: Widget) {
        if (DataFormat.fromString(widget.dataFormatId) == DataFormat.HBA1C) {
            view.showWidgetDetails(widget)
        } else {
            view.showWidget(widget)
        }
    }

    fun detachView() {
        navigation.clear()
    }

    interface TargetsView {
        fun showError(show: Boolean)
        fun showLoading(show: Boolean)
        fun displayWidgets(widgets: List<Widget>)
        fun setContentVisible(visible: Boolean)
        fun hideEmpty()
        fun showEmpty()
        fun showWidget(widget: Widget)
        fun showWidgetDetails(widget: Widget)
    }
}
