package com.lorriro.feature.ssoremoval

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import com.allianz.wellness.R
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The SSO-removal splash and its login choices, from a signed-in start. Nothing in the app leads
 * to the splash (README), so the test hands its destination to the main screen's navigation.
 */
@RunWith(RobolectricTestRunner::class)
class SsoRemovalTest : AppStart() {

    private fun openTheSplash(): Pair<MainActivity, NavController> {
        val main = startMainScreen("alex@example.com")
        val nav = mainNavHost(main).navController
        nav.navigate(R.id.SsoSplash)
        idle()
        return main to nav
    }

    @Test
    fun getStartedThenTheEmailChoiceSendsTheResetEmailAndGoesHome() {
        val (main, nav) = openTheSplash()
        main.findViewById<View>(R.id.getStarted).performClick()
        idle()
        assertEquals(R.id.SsoLoginOptions, nav.currentDestination!!.id)

        main.findViewById<View>(R.id.setupEmailLogin).performClick()
        runUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.success_email_reset_sso_removal),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.menu_timeline, nav.currentDestination!!.id)
    }
}
