/*
 * Defines a password-change presenter and the view contract it drives. The presenter holds a
 * UserService, the user's UserAuth, a RemoteConfigReader and two schedulers, and declares no
 * methods of its own beyond these fields.
 */
package account

import api.UserService
import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import com.lorriro.rest.model.auth.UserAuth
import io.reactivex.Observable
import io.reactivex.Scheduler

class PasswordChangePresenter(restClientUser: UserService,
                                        @JvmField val userAuth: UserAuth?,
                                        private val store: RemoteConfigReader?,
                                        @JvmField val passwordRules: Scheduler?,
                                        @JvmField val confirmRules: Scheduler?) : BasePresenter<PasswordChangePresenter.PasswordChangeView>() {
    interface PasswordChangeView {
        fun onPasswordChanged()
        fun onBackPressed()
        fun getConfirmNewPasswordText(): String
        fun getNewPasswordText(): String
        fun getPasswordText(): String
        fun onCancel()
        fun clearFields()
        fun showSuccess()
        fun onSuccess()
        fun onResume()
        fun showError()
        fun showError(throwable: Throwable)
        fun showLoading()
        fun hideLoading()
        fun observeSwitchState(): Observable<Boolean>
        fun setSwitchState(switchState: Boolean)
        fun finishScreen()
    }

    /**
     * Exposes the constructor's UserService as a public field; restClientUser itself is a plain
     * parameter and is not kept.
     */
    @JvmField val restClient: UserService = restClientUser
}
