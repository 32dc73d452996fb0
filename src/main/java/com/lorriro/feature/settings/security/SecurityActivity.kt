/*
 * Shows a ChangePasswordView and handles its save menu action, checking the three password fields
 * through the view's presenter and, when all checks pass, asking restClient to change the
 * password. Remote config decides the title text and whether the save menu appears at all.
 * injectComponent has to fill remoteConfig before screenName or the menu are used.
 */
package com.lorriro.feature.settings.security

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import account.ResultConsumer
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.remoteconfig.RemoteConfigReader
import com.allianz.wellness.R
import com.lorriro.analytics.ScreenNames
import com.lorriro.feature.settings.security.layout.ChangePasswordView
import com.urbanairship.UAirship
import dagger.internal.DoubleCheck
import logging.Logger
import tracking.ScreenTracking

class SecurityActivity : BaseToolbarActivity() {

    /**
     * Lazy and based on remoteConfig, so the first read must come after injection.
     */
    private val screenLabel by lazy {
        val activity = this@SecurityActivity
        var label = activity.getString(if (activity.remoteConfig.isProfileDisabled) R.string.privacy else R.string.security_privacy)
        mutableListOf<String>().forEach {
            label += "/$it"
        }
        label
    }

    override val screenName: String
        get() = screenLabel

    /**
     * Set in injectComponent; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: RemoteConfigReader

    private lateinit var changePasswordView: ChangePasswordView

    override fun injectComponent(appComponent: AppComponent) {
        // Any component other than AppComponentImpl fails the cast. DoubleCheck.lazy creates the
        // analytics manager on first get and reuses it after that.
        with(appComponent as AppComponentImpl) {

            modelManager = infoStoreProvider.get()

            managerAnalytics = DoubleCheck.lazy(managerAnalyticsProvider)

            loginManager = sessionManager()

            remoteConfig = remoteConfigReader()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        changePasswordView = ChangePasswordView(this, null, 0)

        setContentView(changePasswordView)

        setupLayout()

        // The first read of screenName resolves the lazy label here.
        supportActionBar?.setTitle(screenName)

        val property = ScreenNames.Settings.SECURITY_PRIVACY.property
        // Tracks the screen on the shared UAirship analytics and logs whatever trackScreen
        // returns.
        Logger.log(ScreenTracking.trackScreen(UAirship.shared().analytics, property, "tracked: ", property))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false when the profile is disabled means no menu is shown.
        if (!remoteConfig.isProfileDisabled) {
            menuInflater.inflate(R.menu.menu_change_password, menu)
            return super.onCreateOptionsMenu(menu)
        }

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
            // Consumed with true whether or not the checks pass.
            if (item.itemId == R.id.action_save) {
                val presenter = changePasswordView.presenter
                presenter.view?.showError()

                // All three fields are checked every time, and each empty one calls its own view
                // method and adds to the count.
                var errorCount = 0
                if (presenter.view!!.getPasswordText().isEmpty()) {
                    presenter.view?.onResume()
                    errorCount = 1
                }
                if (presenter.view!!.getNewPasswordText().isEmpty()) {
                    presenter.view?.finishScreen()
                    errorCount++
                }
                if (presenter.view!!.getConfirmNewPasswordText().isEmpty()) {
                    presenter.view?.onPasswordChanged()
                    errorCount++
                }

                var isValid = false
                // The match and length checks run only when no field is empty. For example, a new
                // password of "abc12" typed the same in both fields matches but has length 5, so
                // clearFields runs and isValid stays false.
                if (errorCount <= 0) {
                    if (presenter.view!!.getNewPasswordText() != presenter.view!!.getConfirmNewPasswordText()) {
                        presenter.view?.onBackPressed()
                        errorCount++
                    } else if (presenter.view!!.getNewPasswordText().length < 6) {
                        // New password must have at least 6 characters
                        presenter.view?.clearFields()
                        errorCount++
                    }
                    isValid = errorCount == 0
                }

                if (isValid) {
                    // onSuccess runs before the request is made. The call subscribes on
                    // passwordRules and observes on confirmRules, and results go to ResultConsumer
                    // with code 0 and errors with code 1.
                    presenter.view?.onSuccess()
                    presenter.addSubscription(
                        presenter.restClient.changePassword(presenter.view!!.getPasswordText(), presenter.view!!.getNewPasswordText())
                            .subscribeOn(presenter.passwordRules)
                            .observeOn(presenter.confirmRules)
                            .subscribe(ResultConsumer(presenter, 0), ResultConsumer(presenter, 1)))
                }

                return true
            }

        // Other items go to the base toolbar handling.
        return super.onOptionsItemSelected(item)
    }
}
