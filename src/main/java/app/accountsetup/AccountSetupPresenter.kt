package app.accountsetup

import api.UserService
import app.config.AppConfig
import app.endpoint.EndpointSelector
import app.mvp.BasePresenter
import app.storage.ConfigurationPreferences
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.configuration.enums.AccountType
import io.reactivex.Scheduler

/**
 * Presenter for account setup. It holds the services and two schedulers; the view callbacks it
 * drives are declared below.
 */
class AccountSetupPresenter(val userService: UserService,
                            val configuration: AppConfig,
                            val networkConfig: EndpointSelector,
                            val configurationReference: ConfigurationPreferences,
                            val managerAnalytics: ManagerAnalytics,
                            val ioScheduler: Scheduler,
                            val mainScheduler: Scheduler) : BasePresenter<AccountSetupPresenter.AccountSetupView>() {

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
