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
import com.lorriro.analytics.TraceType
import com.lorriro.rest.model.auth.AuthRequest
import com.lorriro.rest.model.auth.MultiRegionRequestMapper
import io.reactivex.Scheduler as p_2
import io.reactivex.Single
import dagger.Lazy as a_2

abstract class AuthPresenter(
    val authSource: SourceWithErrorMapper,
    private val userRestClient: a_2<UserService>,
    private val partnersRestClient: a_2<PartnersService>,
    private val userAuth: UserAuth,
    @JvmField val managerPreferences: ConfigurationPreferences,
    accountManager: AccountManager,
    val mainScheduler: p_2,
    val ioScheduler: p_2,
    @JvmField val userStore: SessionManager,
    @JvmField val traceManager: PerformanceMonitor,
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
     * The token is stored before the profile request starts; the profile is then stored and the
     * view told, and any error clears the progress indicator.
     */
    open fun handleAccessToken(accessToken: AccessToken) {
        userAuth.setAccessToken(accessToken)

        view?.showProgress(true)

        // Load the user profile on the io scheduler and deliver the result on the main scheduler
        addDisposable(
            userRestClient
                .get()
                .getUserProfile()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(AuthResultHandler(this, 6), AuthResultHandler(this, 7))
        )
    }

    /**
     * Hides progress and shows the error. Both calls do nothing when no view is attached.
     */
    fun handleError(throwable: ResponseException) {
        view?.showProgress(false)
        view?.showError3(throwable)
    }

    /**
     * Email login at the gateway of the endpoint in use: the answer's first region is stored
     * before its token is used.
     */
    fun login(request: AuthRequest) = signInAtGateway(2) {
        it.apiMultiRegion.getTokens(it.networkConfig.selectedEndpoint.gatewayProjectId, MultiRegionRequestMapper.map(request))
    }

    /**
     * Registration at the gateway: the new account's region is stored before its token is used.
     */
    fun register(request: AuthRequest) = signInAtGateway(4) {
        it.apiMultiRegion.registerProject(it.networkConfig.selectedEndpoint.gatewayProjectId, MultiRegionRequestMapper.map(request))
    }

    /**
     * The answer goes to AuthResultHandler of kind successKind, a failure (mapped to the server's
     * message) to the kind after it.
     */
    private fun <T> signInAtGateway(successKind: Int, call: (MultiRegionService) -> Single<T>) {
        traceManager.startTrace(TraceType.LOGIN)
        view?.showProgress(true)
        val service = multiRegionRestClient.get()
        addDisposable(
            call(service)
                .onErrorResumeNext { error: Throwable -> Single.error(service.errorMapper.mapError(error)) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(AuthResultHandler(this, successKind), AuthResultHandler(this, successKind + 1))
        )
    }
}
