/*
 * Hosts the account settings page in a toolbar screen. injectComponent fills the base activity's
 * managers, then onCreate sets the simple layout, sets up the toolbar with the account title and
 * places a SettingsFragment in R.id.fragment_holder.
 */
package com.lorriro.ui.settings

import android.os.Bundle
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.R
import dagger.internal.DoubleCheck
import settings2.SettingsFragment

/**
 * The account settings (units, data export, logout, closing the account), opened from the
 * settings list's account row; settings2.SettingsFragment is its page.
 */
class AccountActivity : BaseToolbarActivity() {

    override val screenName: String?
        get() = "SettingsAccount"

    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        loginManager = appComponent.sessionManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_layout)
        setupLayout()
        supportActionBar?.setTitle(R.string.settings_account)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already there, and replacing it again would put a new, stateless instance in its place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_holder, SettingsFragment()).commit()
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
