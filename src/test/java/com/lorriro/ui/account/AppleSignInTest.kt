package com.lorriro.ui.account

import androidx.navigation.fragment.NavHostFragment
import app.di.AppComponentImpl
import app.di.ToMimedorLoginFragmentArgs
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.EntryPointActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sign in with Apple as far as the app's own code goes: the login screen that Apple's answer
 * (its code and user, as JSON in the "info" argument) is handed to signs in at the server and
 * starts the launcher again; the screen's Apple button opens Apple's page. Nothing in the first
 * commit names a way for Apple's answer to come back (README): the test plays Apple's side.
 */
@RunWith(RobolectricTestRunner::class)
class AppleSignInTest : AppStart() {

    @Test
    fun theLoginScreenSignsInWithApplesAnswerAndStartsTheLauncherAgain() {
        val launcher = openTheLoginScreen("robin@apple.example")
        val host = launcher.supportFragmentManager.findFragmentById(R.id.entryNavHostFragment) as NavHostFragment
        val answer = """{"code":"apple-code-1","user":{"email":"robin@apple.example","name":{"firstName":"Robin","middleName":"","lastName":"Ash"}}}"""
        host.navController.navigate(ToMimedorLoginFragmentArgs(answer))
        runUntil { launcher.isFinishing }

        assertEquals(EntryPointActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        val session = ((RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl).sessionManager()
        assertEquals("robin@apple.example", session.getStoredProfile()!!.email)
    }

    /** No browser here offers custom tabs: the page opens through the plain view intent. */
    @Test
    fun theAppleButtonOpensApplesPage() {
        val launcher = openTheLoginScreen("robin@apple.example")
        launcher.findViewById<android.view.View>(R.id.signupApple).performClick()
        val page = shadowOf(launcher).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, page.action)
        assertEquals("https://appleid.apple.com/auth/authorize", page.data!!.buildUpon().clearQuery().build().toString())
        assertEquals("code", page.data!!.getQueryParameter("response_type"))
    }
}
