/*
 * Presenter that holds a widget repository, data-format info and the chosen widget. WidgetView
 * lists the calls its view must handle: loading, content, error, empty state, showing and
 * selecting a widget, hiding progress and completion.
 */
package app.progress2

import app.mvp.BasePresenter
import app.storage.WidgetRepository
import com.lorriro.rest.model.data.dataformats.DataformatsInfo
import com.lorriro.storage.model.Widget

class WidgetPresenter(
    val repository: WidgetRepository,
    val dataformatsInfo: DataformatsInfo
) : BasePresenter<WidgetPresenter.WidgetView>() {
    /**
     * Starts as null until a widget is chosen.
     */
    var selectedWidget: Widget? = null

    interface WidgetView {
        fun showLoading()
        fun showContent()
        fun showError(throwable: Throwable)
        fun showEmptyState()
        fun showWidget(widget: Widget)
        fun onWidgetSelected(widget: Widget)
        fun hideProgress()
        fun onCompleted()
    }


}
