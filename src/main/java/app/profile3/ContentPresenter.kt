package app.profile3

import api.UserService
import app.config.AppConfig
import app.model.SessionManager
import app.mvp.BasePresenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as Navigator
import io.reactivex.Scheduler

/**
 * Takes two separate Scheduler instances, ioScheduler and uiScheduler. The navigator is the remote
 * config that the help article's address comes from.
 */
class ContentPresenter constructor(
    @JvmField val repository: SessionManager,
    @JvmField val restClientUser: UserService,
    @JvmField val ioScheduler: Scheduler,
    @JvmField val uiScheduler: Scheduler,
    @JvmField val navigator: Navigator,
    @JvmField val configuration: AppConfig
) : BasePresenter<ContentPresenter.ContentView>() {

    interface ContentView {
        fun showEmailResetSuccess()
        fun showEmailResetError()
        fun showFacebookMergeSuccess()
        fun showError(url: String)
        fun showFacebookMergeError()
        fun setRefreshing(refreshing: Boolean)
        fun navigateHome()
        fun showMissingPermission()
        fun finish()
        fun showItems(facebookReadPermissions: List<String>);
    }


}
