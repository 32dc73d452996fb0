package app.profile3

import api.UserService
import app.config.AppConfig
import app.model.SessionManager
import app.mvp.BasePresenter
import navigation.Navigator
import scheduling.Scheduler

/**
 * Takes two separate Scheduler instances, ioScheduler and uiScheduler. Configuration is the only
 * private dependency; the others are exposed as public properties.
 */
class ContentPresenter constructor(
    val repository: SessionManager,
    val restClientUser: UserService,
    val ioScheduler: Scheduler,
    val uiScheduler: Scheduler,
    val navigator: Navigator,
    private val configuration: AppConfig
) : BasePresenter<ContentPresenter.ContentView>() {

    interface ContentView {
        fun showProgress()
        fun showContent()
        fun showError(message: String)
        fun hideLoading()
        fun setRefreshing(refreshing: Boolean)
        fun showEmptyState()
        fun showRetry()
        fun finish()
        fun hideContent()
        fun showItems(items: MutableList<String>);
    }


}
