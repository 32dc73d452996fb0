package com.lorriro.ui.init

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import app.auth.SignInParts
import com.allianz.wellness.R
import com.lorriro.managers.global.EntryPointManager
import entrypoint.EntryPointErrorHandler
import keystore.FakeAndroidKeyStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app as Android starts it (the manifest's LorriroApp, then the launcher), against the
 * replacement server. The server starts before the application does, so the app's address
 * settings point at it from the first request.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            FakeAndroidKeyStore.install()
            server = StubServer.start(0, null)
            System.setProperty("lorriro.api.url", server.url())
            System.setProperty("lorriro.config.url", server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("lorriro.api.url")
            System.clearProperty("lorriro.config.url")
        }
    }

    /** Android creates the manifest's content providers (WorkManager's start-up) before the app; Robolectric doesn't. */
    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aNewUserStartsOnTheSplash() {
        val activity = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.entryNavHostFragment) as NavHostFragment
        assertEquals(R.id.SplashFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun logoutReturnsToTheLauncher() {
        val activity = Robolectric.buildActivity(LogoutActivity::class.java).setup().get()
        // The session's clean-up runs on the IO scheduler, then the listener on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(EntryPointActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(EntryPointActivity.EXTRA_REBOOT, false))
    }

    @Test
    fun anObsoleteVersionOpensForceUpdate() {
        val activity = Robolectric.buildActivity(LogoutActivity::class.java).get()
        EntryPointErrorHandler.handle(EntryPointManager.Result.UPGRADEREQUIRED, activity)
        assertEquals(ForceUpdateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
