package com.lorriro.feature.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.BackStackRecord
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
import errors.ErrorDialogHelper
import tracking.ScreenTracking

class LorriRoSettingsActivity : BaseToolbarActivity() {
    lateinit var entryPointManager: EntryPointManager

    /**
     * The list is always empty, so the loop never runs and the label is just the localized
     * settings title.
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
        actionTracker = appComponent.actionTrackerProvider.get()
        lazyModelManager = xj.a_2.a(appComponent.modelManagerProvider)
        veClient = appComponent.createVeClient()
        entryPointManager = appComponent.createEntryPointManager()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first two attached fragments are checked. The profile card is added second in
        // onCreate, so it normally sits at index 1.
        if (requestCode == 8765 && resultCode == RESULT_OK) {
            if (this.supportFragmentManager.fragments[0] is ProfileFragment2) {
                (this.supportFragmentManager.fragments[0] as ProfileFragment2).getProfilePresenter()
                    .refresh()
            } else if (this.supportFragmentManager.fragments[1] is ProfileFragment2) {
                (this.supportFragmentManager.fragments[1] as ProfileFragment2).getProfilePresenter()
                    .refresh()
            }
        }
    }

    override fun onBackPressed() {
        navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout, fragments and screen tracking are set up only when the entry-point check
        // succeeds. Any other result shows just an error dialog.
        entryPointManager.checkEntryPoint { result ->
            if (result != EntryPointManager.Result.SUCCESS) {
                ErrorDialogHelper.show(result, this)
            } else {
                // This runs before the layout is set, so a notification link starts
                // NotificationSettingsActivity on top of this screen.
                handleIntent(intent)
                setContentView(R.layout.activity_lorriro_settings)
                setupLayout()
                // The settings fragment is committed before the profile card. onActivityResult
                // relies on this order when it looks up fragments by index.
                val settingsTransaction = BackStackRecord(supportFragmentManager)
                settingsTransaction.i(R.id.fragment_settings, LorriRoSettingsFragment(), null)
                settingsTransaction.e()

                val profileTransaction = BackStackRecord(supportFragmentManager)
                profileTransaction.i(R.id.fragment_profile_card, ProfileFragment2(), null)
                profileTransaction.e()
                val settingsScreen = Settings.SETTINGS.property
                tm.a_2.a(ScreenTracking.trackScreen(UAirship.shared().analytics, settingsScreen, "tracked: ", settingsScreen))
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home navigates up but still falls through to super, whose result is returned.
        if (id == android.R.id.home) {
            navigateUp()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun navigateUp() {
        // When nothing is below this screen in the task, MainActivity is started first so that
        // finishing does not end the task.
        if (isTaskRoot) {
            startActivity(MainActivity.newIntent(this, null))
            finish()
        } else {
            finish()
        }
    }


    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val data = intent.dataString
            // This matches "notification" anywhere in the data string, not only as a whole path
            // segment.
            if (data != null && data.contains("notification")) {
                startActivity(NotificationSettingsActivity.newIntent(this))
            }
        }
    }
}
