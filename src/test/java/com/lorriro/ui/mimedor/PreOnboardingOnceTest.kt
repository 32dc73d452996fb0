/*
 * Starts the entry activity twice against the same stub server. The first start leads from the
 * splash to the pre-onboarding page, where a tap on get started is recorded. The second start must
 * then go from the splash straight to the eligibility check.
 */
package com.lorriro.ui.mimedor

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.allianz.wellness.R
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.EntryPointActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The pre-onboarding pages are shown once: after "get started", the next start's splash goes on to the e-mail check. */
@RunWith(RobolectricTestRunner::class)
class PreOnboardingOnceTest : AppStart() {

    /**
     * Builds a fresh EntryPointActivity and waits until its navigation leaves the splash,
     * returning the activity and its first destination after the splash.
     */
    private fun launchedTo(): Pair<EntryPointActivity, Int> {
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        val host = launcher.supportFragmentManager.findFragmentById(R.id.entryNavHostFragment) as NavHostFragment
        runUntil { host.navController.currentDestination!!.id != R.id.SplashFragment }
        idle()
        return launcher to host.navController.currentDestination!!.id
    }

    @Test
    fun afterGetStartedTheNextStartSkipsThePreOnboardingPages() {
        val (first, page) = launchedTo()
        assertEquals(R.id.MimedorFragment, page)
        first.findViewById<View>(R.id.getStarted).performClick()
        idle()
        // The first activity is finished before the second start, so only the new launch
        // navigates.
        first.finish()
        assertEquals(R.id.EligibilityCheckFragment, launchedTo().second)
    }
}
