/*
 * Presenter that holds a session manager and an SSO removal converter for a view that is told when
 * data has loaded and can finish itself.
 */
package app.finish

import app.model.SessionManager
import app.mvp.BasePresenter
import app.sso.SsoRemovalConverter

class FinishPresenter(
        val useCase: SessionManager,
        val navigation: SsoRemovalConverter) : BasePresenter<FinishPresenter.FinishView>() {

    interface FinishView {

        fun onDataLoaded()

        fun finish()

    }
}
