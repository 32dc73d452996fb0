package app.auth

import android.accounts.AccountManager
import api.MultiRegionService
import api.PartnersService
import api.SourceWithErrorMapper
import api.UserService
import app.base3.BasePresenter
import app.challenge.actions.PerformanceMonitor
import app.model.SessionManager
import app.remoteconfig.RemoteConfigReader
import app.storage.ConfigurationPreferences
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.auth.AccessToken
import com.lorriro.rest.model.auth.UserAuth
import ik.p_2
import wj.a_2

abstract class AuthPresenter(
    private val settings: SourceWithErrorMapper,
    private val userRestClient: a_2<UserService>,
    private val partnersRestClient: a_2<PartnersService>,
    private val userAuth: UserAuth,
    private val dataStore: ConfigurationPreferences,
    accountManager: AccountManager,
    private val mainScheduler: p_2,
    private val ioScheduler: p_2,
    private val eventLogger: SessionManager,
    private val performanceMonitor: PerformanceMonitor,
    private val multiRegionRestClient: a_2<MultiRegionService>,
    remoteConfigReader: RemoteConfigReader
) : BasePresenter<AuthView>() {

    /**
     * Progress is hidden while the view is still attached, before the base class detaches it.
     */
    override fun detachView() {
        view?.showProgress(false)
        super.detachView()
    }

    /**
     * The token is stored before the profile request starts. Only a ResponseException clears the
     * progress indicator; any other error is ignored, so progress stays shown.
     */
    open fun signIn(accessToken: AccessToken) {
        userAuth.setAccessToken(accessToken)

        view?.showProgress(true)

        // Load the user profile on the io scheduler and deliver the result on the main scheduler
        disposables.b(
            userRestClient
                .get()
                .userProfile
                .p(ioScheduler)
                .l(mainScheduler)
                .n({ _ ->
                    view?.onLoginSuccessful()
                },
                    { throwable -> if (throwable is ResponseException) handleError(throwable) }
                )
        )
    }

    /**
     * Hides progress and shows the error. Both calls do nothing when no view is attached.
     */
    fun handleError(throwable: ResponseException) {
        view?.showProgress(false)
        view?.showError3(throwable)
    }
}
