package app.accountsetup

import api.MultiRegionService
import app.config.AppConfig
import app.endpoint.EndpointSelector
import app.mvp.BasePresenter
import app.storage.ConfigurationPreferences
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.configuration.enums.AccountType
import com.lorriro.rest.model.eligibility.EligibilityRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * Presenter for account setup. It holds the services and two schedulers; the view callbacks it
 * drives are declared below.
 */
class AccountSetupPresenter(val userRepository: MultiRegionService,
                            val configuration: AppConfig,
                            val networkConfig: EndpointSelector,
                            val configurationReference: ConfigurationPreferences,
                            val managerAnalytics: ManagerAnalytics,
                            val ioScheduler: Scheduler,
                            val mainScheduler: Scheduler) : BasePresenter<AccountSetupPresenter.AccountSetupView>() {

    /**
     * A changed email clears the field's error.
     */
    fun setEmail(email: String) {
        view?.let { ViewActionConsumer(it, 0).accept(email) }
    }

    fun onContinueClicked(click: Any) {
        managerAnalytics.trackEventLabel(EventCategory.REGISTRATION, EventAction.CLICK, EventLabel.REGISTRATION_CONTINUE_VALIDATION)
    }

    /**
     * An empty email shows the field's error and stops the loading (PredicateFilter kind 0); it is
     * not checked further.
     */
    fun isEmailValid(email: String): Boolean = view?.let { PredicateFilter(it).test(email) } ?: email.isNotEmpty()

    /**
     * Asks the gateway of the endpoint in use whether the email's organisation takes part; the
     * email is emitted again once it does. A refusal shows the server's message.
     */
    fun checkEligibility(email: String): Observable<String> {
        val request = EligibilityRequest(
                EligibilityRequest.Client(configuration.clientId, configuration.clientSecret),
                EligibilityRequest.Email(email))
        return userRepository.apiMultiRegion.requestEligibility(userRepository.networkConfig.selectedEndpoint.gatewayProjectId, request)
                .onErrorResumeNext { error: Throwable -> Completable.error(userRepository.errorMapper.mapError(error)) }
                .observeOn(mainScheduler)
                .subscribeOn(ioScheduler)
                .andThen(Observable.just(email))
                .doOnError { error -> view?.let { ViewActionConsumer(it, 4).accept(error) } }
    }

    /**
     * An eligible email is stored for the registration that follows.
     */
    fun onEligibilityChecked(email: String) {
        view?.let { EmailSaveConsumer(this, it, 1).accept(email) }
    }

    fun onLoginClicked() {
        view?.let { ViewActionConsumer(it, 1).accept(Unit) }
    }

    /**
     * Registering without the check stores an empty eligibility email, so the splash does not ask
     * for the check again.
     */
    fun onRegisterClicked() {
        view?.let { EmailSaveConsumer(this, it, 0).accept(Unit) }
    }

    /**
     * showAccountType and showMessage accept null, so implementations must handle a missing
     * account type or message.
     */
    interface AccountSetupView {
        fun showAccountType(type: AccountType?)
        fun showContinue()
        fun showLoading()
        fun setLoading(activate: Boolean)
        fun showMessage(s: String?)
        fun setVisible(visible: Boolean)
        fun setButtonEnabled(enable: Boolean)
    }
}
