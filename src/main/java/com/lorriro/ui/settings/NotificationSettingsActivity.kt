package com.lorriro.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.R
import dagger.internal.DoubleCheck

/**
 * The notification settings screen: the toolbar over a navigation host whose first page is
 * NotificationsSettingsFragment. Opened from the settings list and from a notification link.
 */
class NotificationSettingsActivity : BaseToolbarActivity() {

    override val screenName: String?
        get() = "NotificationSettings"

    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        loginManager = appComponent.sessionManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        setupLayout()
        supportActionBar?.setTitle(R.string.settings_notifications)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, NotificationSettingsActivity::class.java)
    }
}
