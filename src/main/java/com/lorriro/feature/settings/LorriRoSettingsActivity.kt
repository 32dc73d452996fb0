/*
 * Hosts the settings screen, but only after EntryPointManager approves the entry point. Any result
 * other than SUCCESS goes to EntryPointErrorHandler, and no layout is set. On SUCCESS it sets the
 * layout, puts a LorriRoSettingsFragment and a ProfileFragment2 into their containers, and tracks
 * the screen with Urban Airship analytics. An intent whose data string contains "notification"
 * also opens NotificationSettingsActivity, whether it arrives at a fresh start or through
 * onNewIntent. Back and the toolbar home button both go through navigateUp. entryPointManager is
 * lateinit, so injectComponent must set it before onCreate reads it.
 */
package com.lorriro.feature.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.base3.BaseToolbarActivity
import app.changetarget.ui.PathJoiner
import app.di.AppComponent
import app.di.AppComponentImpl
import app.focus.ProfileFragment2
import com.allianz.wellness.R
import com.lorriro.analytics.ScreenNames.Settings
import com.lorriro.feature.main.MainActivity
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.ui.settings.NotificationSettingsActivity
import com.urbanairship.UAirship
import dagger.internal.DoubleCheck
import entrypoint.EntryPointErrorHandler
import timber.log.Timber
import tracking.ScreenTracking

class LorriRoSettingsActivity : BaseToolbarActivity() {
    lateinit var entryPointManager: EntryPointManager

    /**
     * Computed once, on first read of screenName. The list is empty, so the loop adds nothing and
     * the label is just the settings string.
     */
    private val screenLabel = lazy {
        val arrayList = ArrayList<String>()
        var string = this.getString(R.string.settings)
        for (item in arrayList) {
            string = PathJoiner.join(string, "/", item)
        }
        string
    }

    override val screenName: String
        get() = screenLabel.value

    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        modelManager = appComponent.infoStoreProvider.get()
        loginManager = appComponent.sessionManager()
        entryPointManager = appComponent.entryPointManager()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 8765 reloads the profile. The first fragment is
        // checked, then the second, and the first ProfileFragment2 found reloads.
        if (requestCode == 8765 && resultCode == RESULT_OK) {
            if (this.supportFragmentManager.fragments[0] is ProfileFragment2) {
                (this.supportFragmentManager.fragments[0] as ProfileFragment2).getProfilePresenter()
                    .loadProfile()
            } else if (this.supportFragmentManager.fragments[1] is ProfileFragment2) {
                (this.supportFragmentManager.fragments[1] as ProfileFragment2).getProfilePresenter()
                    .loadProfile()
            }
        }
    }

    override fun onBackPressed() {
        navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and fragments are only set up inside this callback on SUCCESS, so after an
        // error the activity shows no content.
        entryPointManager.checkEntryPoint { result ->
            if (result != EntryPointManager.Result.SUCCESS) {
                EntryPointErrorHandler.handle(result, this)
            } else {
                // On a fresh start this runs before the layout is set, so a notification link starts
                // NotificationSettingsActivity on top of this screen.
                if (savedInstanceState == null) handleIntent(intent)
                setContentView(R.layout.activity_lorriro_settings)
                setupLayout()
                // Two separate transactions: the settings list goes into fragment_settings and the
                // profile card into fragment_profile_card, each replacing whatever is already in
                // its container.
                val settingsTransaction = supportFragmentManager.beginTransaction()
                settingsTransaction.replace(R.id.fragment_settings, LorriRoSettingsFragment(), null)
                settingsTransaction.commit()

                val profileTransaction = supportFragmentManager.beginTransaction()
                profileTransaction.replace(R.id.fragment_profile_card, ProfileFragment2(), null)
                profileTransaction.commit()
                val settingsScreen = Settings.SETTINGS.property
                // Logs the value trackScreen returns at debug level.
                Timber.d(ScreenTracking.trackScreen(UAirship.shared().analytics, settingsScreen, "tracked: ", settingsScreen))
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home goes up through navigateUp, but the method still returns whatever the superclass
        // decides.
        if (id == android.R.id.home) {
            navigateUp()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun navigateUp() {
        // When this is the task root, finishing alone would leave the task empty, so MainActivity
        // is started first.
        if (isTaskRoot) {
            startActivity(MainActivity.createIntent(this, null))
            finish()
        } else {
            finish()
        }
    }


    private fun handleIntent(intent: Intent?) {
        // A null intent or a null data string does nothing. The match is a plain substring test,
        // so any URI with "notification" anywhere in it opens notification settings.
        if (intent != null) {
            val data = intent.dataString
            if (data != null && data.contains("notification")) {
                startActivity(NotificationSettingsActivity.newIntent(this))
            }
        }
    }
}
