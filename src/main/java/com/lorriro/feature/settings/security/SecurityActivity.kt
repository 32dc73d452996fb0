package com.lorriro.feature.settings.security

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import account.ResultConsumer
import app.base3.BaseToolbarActivity
import di.AppComponent
import app.di.AppComponentImpl
import app.remoteconfig.RemoteConfigReader
import com.allianz.wellness.R
import com.lorriro.analytics.ScreenNames
import com.lorriro.feature.settings.security.layout.ChangePasswordView
import com.urbanairship.UAirship
import inject.ModelManagerFactory
import logging.Logger
import tracking.ScreenTracking

class SecurityActivity : BaseToolbarActivity() {

    /**
     * The loop runs over an empty list, so the label is only the privacy or security title.
     * Because it reads remoteConfig, remoteConfig must be injected before first access.
     */
    private val screenLabel by lazy {
        val activity = this@SecurityActivity
        var label = activity.getString(if (activity.remoteConfig.isProfileDisabled) R.string.privacy else R.string.security_privacy)
        mutableListOf<String>().forEach {
            label += "/$it"
        }
        label
    }

    override fun getScreenName() = screenLabel

    lateinit var remoteConfig: RemoteConfigReader

    private lateinit var changePasswordView: ChangePasswordView

    override fun injectComponent(appComponent: AppComponent) {
        with(appComponent as AppComponentImpl) {

            modelManager = userProvider.get()

            managerAnalytics = ModelManagerFactory.create(managerAnalyticsProvider)

            loginManager = createLoginManager()

            remoteConfig = createRemoteConfig()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        changePasswordView = ChangePasswordView(this, null, 0)

        setContentView(changePasswordView)

        setupLayout()

        supportActionBar?.v(getScreenName())

        val property = ScreenNames.Settings.SECURITY_PRIVACY.getProperty()
        Logger.log(ScreenTracking.trackScreen(UAirship.shared().analytics, property, "tracked: ", property))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The save menu exists only when the profile is not disabled. Returning false shows no
        // menu at all.
        if (!changePasswordView.presenter.remoteConfig.isProfileDisabled) {
            menuInflater.inflate(R.menu.menu_change_password, menu)
            return super.onCreateOptionsMenu(menu)
        }

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
            if (item.itemId == R.id.action_save) {
                val presenter = changePasswordView.presenter
                presenter.view?.clearErrors()

                // All three empty checks run, so every empty field shows its error at the same
                // time.
                var errorCount = 0
                if (presenter.view!!.passwordText.isEmpty()) {
                    presenter.view?.showPasswordEmptyError()
                    errorCount = 1
                }
                if (presenter.view!!.newPasswordText.isEmpty()) {
                    presenter.view?.showNewPasswordEmptyError()
                    errorCount++
                }
                if (presenter.view!!.confirmNewPasswordText.isEmpty()) {
                    presenter.view?.showConfirmPasswordEmptyError()
                    errorCount++
                }

                var isValid = false
                // The match and length checks run only when no field is empty. Only one of them
                // reports: "abc"/"abc" gives too short, while "abcdef"/"abcdeg" gives mismatch.
                if (errorCount <= 0) {
                    if (presenter.view!!.newPasswordText != presenter.view!!.confirmNewPasswordText) {
                        presenter.view?.showPasswordsMismatchError()
                        errorCount++
                    } else if (presenter.view!!.newPasswordText.length < 6) {
                        // New password must have at least 6 characters
                        presenter.view?.showPasswordTooShortError()
                        errorCount++
                    }
                    isValid = errorCount == 0
                }

                if (isValid) {
                    presenter.view?.showLoading()
                    // The request is registered with the presenter's disposables, so it is tied to
                    // the presenter's lifetime.
                    presenter.addDisposable(
                        presenter.accountService.changePassword(presenter.view!!.passwordText, presenter.view!!.newPasswordText)
                            .p(presenter.backgroundScheduler)
                            .l(presenter.uiScheduler)
                            .n(ResultConsumer(presenter, 0), ResultConsumer(presenter, 1)))
                }

                // The save click is consumed even when validation fails.
                return true
            }

        return super.onOptionsItemSelected(item)
    }
}
