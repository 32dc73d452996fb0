package app.auth

import app.base3.BaseView
import io.reactivex.Observable as k_2

/**
 * Contract the auth presenter drives: progress, the login events, the screen after a login and the
 * Apple sign-in page.
 */
interface AuthView : BaseView {
    fun showProgress(show: Boolean)
    fun loginEvents(): k_2<Any>
    fun showNextScreen()
    fun showRetry()
}
