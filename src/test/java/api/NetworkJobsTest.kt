package api

import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentImpl
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.LorriroApp
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.EntryPointActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The network layer's jobs as the running app meets them, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest : AppStart() {

    private val component get() = (RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl

    /**
     * The server lets the signed-in user's token expire; as the plans tab opens, the next call (the
     * profile's) is refused, the token refreshed, and the call repeated with the new token and the
     * app's headers; the tab fills.
     */
    @Test
    fun anExpiredTokenIsRefreshedAndTheRefusedCallRepeatedWithTheAppsHeaders() {
        val main = startMainScreen()
        val tokenBefore = component.userAuth().useHeaderAccessToken()
        server.expireAccessTokens()

        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_plans
        idle()
        val plans = main.findViewById<RecyclerView>(R.id.lanmeTixList)
        runUntil { plans.childCount > 0 }

        assertTrue(plans.childCount > 0)
        val tokenNow = component.userAuth().useHeaderAccessToken()
        assertNotEquals(tokenBefore, tokenNow)
        val sent = server.lastHeaders("/api/v1/users/me/")!!
        assertEquals(tokenNow, sent.getFirst("Authorization"))
        assertEquals("Lorriro/4.56.4 Android", sent.getFirst("User-Agent"))
        assertEquals("application/json", sent.getFirst("Accept"))
        assertEquals(Locale.getDefault().toLanguageTag(), sent.getFirst("Accept-Language"))
        assertFalse(main.isFinishing)
    }

    /**
     * The API's own address names a host that doesn't exist; the login's region names the server:
     * the restarted launcher's calls (the reference data) reach it only through the region.
     */
    @Test
    fun theRegionThatLoginReturnsSteersTheLaterCalls() {
        System.setProperty("lorriro.api.url", "http://lorriro-api.invalid:${server.port()}/")
        try {
            val launcher = logInOnTheLoginScreen("alex@example.com", "password123")
            runUntil { launcher.isFinishing }
            assertEquals(server.url(), component.networkPreferencesProvider.get().getRegion()!!.backend_url)
            val again = Robolectric.buildActivity(EntryPointActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
            runUntil { again.isFinishing }
            assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        } finally {
            System.setProperty("lorriro.api.url", server.url())
        }
    }
}
