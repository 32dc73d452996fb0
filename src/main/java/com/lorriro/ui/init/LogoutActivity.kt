package com.lorriro.ui.init

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.di.AppComponentImpl
import app.model.SignOutManager
import app.storage.TrackerConnectionPreferences
import com.allianz.wellness.R
import com.lorriro.LorriroApp

/**
 * Signs the user out: the session's device-side clean-up runs, the local state is cleared (the
 * pre-onboarding flag and the eligibility e-mail stay), the stored tracker connection goes, and the
 * app starts again from the launcher in a fresh task. Forced when the server keeps refusing the
 * user's token.
 */
class LogoutActivity : AppCompatActivity(), SignOutManager.LogoutListener {

    lateinit var signOutManager: SignOutManager
    lateinit var fteTrackerConnectionPreferences: TrackerConnectionPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        val component = (application as LorriroApp).component() as AppComponentImpl
        signOutManager = component.signOutManager()
        fteTrackerConnectionPreferences = component.trackerConnectionPreferences()
        signOutManager.setLogoutListener(this)
    }

    override fun onLoggedOut() {
        fteTrackerConnectionPreferences.clearStored()
        startActivity(EntryPointActivity.newIntent(this, true))
        finish()
    }

    companion object {
        const val EXTRA_FORCED = "forced"

        @JvmStatic
        fun newIntent(context: Context, forced: Boolean): Intent =
            Intent(context, LogoutActivity::class.java).putExtra(EXTRA_FORCED, forced)
    }
}
