package app.auth

import app.base3.BaseView
import ik.k_2

/**
 * Contract the auth presenter drives: progress, login success and failed attempts.
 */
interface AuthView : BaseView {
    fun showProgress(show: Boolean)
    fun subscribeForSubmitEvents(): k_2<Any?>
    fun onLoginSuccessful()
    fun increaseAttempts()
}
