package com.lorriro.ui.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.onboarding.SplashAnimationListener
import com.allianz.wellness.R

/**
 * The launcher: the system splash screen, then the entry graph (the splash, the pre-onboarding
 * pages, the eligibility check, login and registration). Every restart of the app comes back here:
 * after login, after logout (reboot) and after a change of language.
 */
class EntryPointActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The system splash fades out over 300 ms and is removed when the fade ends.
        splashScreen.setOnExitAnimationListener { provider ->
            val fadeOut = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out)
            fadeOut.duration = 300L
            fadeOut.setAnimationListener(SplashAnimationListener(provider))
            provider.view.startAnimation(fadeOut)
        }
        setContentView(R.layout.activity_entry_point)
    }

    companion object {
        const val EXTRA_REBOOT = "reboot"

        /** A reboot (after logout) starts the launcher in a fresh task, clearing what was open. */
        @JvmStatic
        fun newIntent(context: Context, reboot: Boolean): Intent {
            val intent = Intent(context, EntryPointActivity::class.java).putExtra(EXTRA_REBOOT, reboot)
            if (reboot) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            return intent
        }

        /** From outside an activity (a receiver): the launcher starts in a new task. */
        @JvmStatic
        fun start(context: Context, reboot: Boolean) {
            context.startActivity(newIntent(context, reboot).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** After login: the launcher replaces the task, so back doesn't return to the login screens. */
        @JvmStatic
        fun startWithFlags(activity: Activity, reboot: Boolean): Intent =
                newIntent(activity, reboot).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
