/*
 * Home-screen presenter whose only logic reads the stored profile from SessionManager and shows
 * its avatar and first name.
 */
package home

import app.model.SessionManager
import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import io.reactivex.Scheduler

class HomePresenter(
    val userSource: SessionManager,
    val profileScheduler: RemoteConfigReader,
    observeScheduler: Scheduler,
    subscribeScheduler: Scheduler
) :
    BasePresenter<HomePresenter.HomeView>() {
    var focuses: List<HomeItem>? = null

    /**
     * With no stored profile, nothing is shown. A missing large avatar URL is passed as an empty
     * string.
     */
    fun loadProfile(view: HomeView) {
        val profile = userSource.getStoredProfile()
        val avatarUrl = profile?.largeAvatarUrl ?: ""
        profile?.let {
            view.showAvatar(avatarUrl, profile.displayName)
            view.showFirstName(profile.firstName)
        }
    }

    /**
     * Several view methods have empty default bodies, so a view only has to implement the rest.
     */
    interface HomeView {
        fun showTarget(target: Int) {}
        fun showFirstName(firstName: String)
        fun showAvatar(avatarUrl: String?, displayName: String)
        fun showFocusList() {}
        fun showSubtitle(target: String) {}
        fun showMenu()
        fun openRewardsFaq(rewardsFAQUrl: String)
        fun scrollToPosition(position: Int)
    }
}
