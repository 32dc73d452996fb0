package app.finish

import app.model.SessionManager
import app.mvp.BasePresenter
import app.sso.SsoRemovalConverter

class FinishPresenter(
        private val useCase: SessionManager,
        private val navigation: SsoRemovalConverter) : BasePresenter<FinishPresenter.FinishView>() {

    /**
     * Implemented by the screen this presenter drives.
     */
    interface FinishView {

        fun onDataLoaded()

        fun finish()

    }
}
