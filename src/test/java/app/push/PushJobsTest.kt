/*
 * Runs the full app under Robolectric, through the helpers it inherits from AppStart, to check the
 * push and analytics wiring from start to finish. A promo code system property reaches AppsFlyer
 * when the app restarts. The service the manifest registers for Firebase messaging passes pushes
 * and tokens on to Airship and to a local broadcast. Login and logout switch Airship's user
 * notifications on and off. Opening tabs queues page-view events, which runScheduledWork uploads
 * to the test server. Airship, the AppsFlyer properties and the system property belong to the
 * whole process, so the @After hook and explicit resets keep one test's state out of the next.
 */
package app.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ListenableWorker
import app.di.AppComponentImpl
import com.lorriro.LorriroApp
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.LogoutActivity
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ServerSettings
import com.appsflyer.AppsFlyerProperties
import org.junit.After
import stubserver.Uploads

/** Pushes, the push switch, screen views and the analytics upload, as the started app joins them. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest : AppStart() {

    /**
     * A getter with no backing field, so each use reads the Application that Robolectric holds at
     * that moment rather than a value kept from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The promo code goes, and with it the key that AppsFlyer (a process-wide instance) was started with. */
    @After
    fun forgetThePromoCode() {
        // Both the property and the key belong to the process, so without this cleanup a later
        // test would still see this test's promo code and AppsFlyer key.
        System.clearProperty("lorriro.promo.code")
        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.AF_KEY)
    }

    @Test
    fun theAppsStartStartsAppsFlyerWithThePromoCode() {
        // The property is set before restartTheApp so that the restarted app's start-up can read
        // it.
        System.setProperty("lorriro.promo.code", "WALK2026")
        restartTheApp()

        // The key can appear after the restart returns, so the test waits for it to be non-null
        // before comparing its value.
        runUntil { AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY) != null }
        assertEquals("WALK2026", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY))
        // The default passed here is true, so this assertion holds only if COLLECT_IMEI was
        // explicitly stored as false.
        assertFalse(AppsFlyerProperties.getInstance().getBoolean(AppsFlyerProperties.COLLECT_IMEI, true))
    }

    /** The app's messaging service, as Firebase finds it by its manifest entry. */
    private fun messagingService(): FirebaseMessagingService {
        // single() fails the test if the manifest declares zero services, or more than one, for
        // the messaging action. This ensures exactly one handler is exercised.
        val found = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(found.serviceInfo.name) as Class<FirebaseMessagingService>
        // Robolectric.setupService creates the service and runs its onCreate, so it is ready to
        // receive calls.
        return Robolectric.setupService(type)
    }

    @Test
    fun aPushFromFirebaseReachesTheAppsHandlerWhichBroadcastsTheUpdate() {
        startMainScreen()
        val updates = mutableListOf<Intent>()
        // Records every local broadcast that carries the update action; the count is checked after
        // the push.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updates += intent
            }
        }, IntentFilter("lorriro_update_notification"))

        messagingService().onMessageReceived(RemoteMessage(Bundle().apply { putString("alert", "Your challenge starts today") }))
        // LocalBroadcastManager delivers through a main-looper handler, so the looper is drained
        // before the broadcasts are counted.
        idle()

        // The count must be exactly one, so a duplicate broadcast fails here just as a missing one
        // would.
        assertEquals(1, updates.size)
    }

    @Test
    fun aNewTokenFromFirebaseReachesThePushProvider() {
        messagingService().onNewToken("fcm-token-2")

        // pushToken is read straight after onNewToken, with no waiting, so the token must reach
        // Airship synchronously.
        assertEquals("fcm-token-2", UAirship.shared().pushManager.pushToken)
    }

    @Test
    fun loggingInTurnsNotificationsOnForTheNamedUserAndSigningOutTurnsThemOff() {
        UAirship.shared().pushManager.userNotificationsEnabled = false // Airship outlives the test's app
        val launcher = logInOnTheLoginScreen("sam@example.com", "password123")
        // Login counts as finished once the login screen starts MainActivity; the push flags are
        // checked only after that.
        runUntil { shadowOf(launcher).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertTrue(UAirship.shared().pushManager.userNotificationsEnabled)
        assertEquals("2:lorriro", UAirship.shared().namedUser.id)

        // LogoutActivity is built from newIntent(app, false) and set up. The test waits until it
        // is finishing, then expects notifications to be off.
        val logout = Robolectric.buildActivity(LogoutActivity::class.java, LogoutActivity.newIntent(app, false)).setup().get()
        runUntil { logout.isFinishing }
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
    }

    /** The signed-in user opens the discover tab, then the plans tab. */
    private fun openTheDiscoverThenThePlansTab() {
        val main = startMainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_discover
        // Draining between the two selections lets the discover tab report its view before the
        // plans tab replaces it.
        idle()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_plans
    }

    @Test
    fun aScreenReportsItsViewAndTheSyncWorkerUploadsTheQueuedEvents() {
        openTheDiscoverThenThePlansTab()
        // currentScreen holds the last screen Airship was told about, so this wait ends once the
        // plans tab has reported.
        runUntil { UAirship.shared().analytics.currentScreen == "ActionPlanList" }
        assertEquals("ActionPlanList", UAirship.shared().analytics.currentScreen)

        // Runs the app's work tagged tag_analytics immediately, instead of waiting for
        // WorkManager's schedule.
        runScheduledWork(app, "tag_analytics")

        // Keeps only the pageview actions and maps them to their labels. The discover tab reports
        // itself as "library".
        val pageViews = Uploads.list(server, "activity_logs").map { it as JsonObject }
            .filter { it["action"].asString == "pageview" }.map { it["label"].asString }
        // the discover tab, opened before the plans tab, reported its view
        assertTrue(pageViews.toString(), "library" in pageViews)
    }

    @Test
    fun anUploadTheServerFailsKeepsTheEventsForTheWorkersNextRun() {
        openTheDiscoverThenThePlansTab()
        // The analytics store's queue is reached through the concrete component. This lets the
        // test wait until the library event is queued, before any upload is attempted.
        val queue = ((app as LorriroApp).component() as AppComponentImpl).managerAnalyticsProvider.get().store.queue
        runUntil { queue.any { it.label == "library" } }

        ServerSettings.setAnalyticsDown(server, true)
        // The finally block brings the analytics endpoint back up even if the retry assertion
        // fails, so the next run and later tests see a working server.
        try {
            // While the server is failing, the worker returns retry rather than failure, which in
            // WorkManager means the work is run again later.
            assertEquals(ListenableWorker.Result.retry(), runScheduledWork(app, "tag_analytics"))
        } finally {
            ServerSettings.setAnalyticsDown(server, false)
        }
        // With the server back up, the second run succeeds and uploads the events the failed run
        // left queued.
        assertEquals(ListenableWorker.Result.success(), runScheduledWork(app, "tag_analytics"))

        val pageViews = Uploads.list(server, "activity_logs").map { (it as JsonObject)["label"].asString }
        assertTrue(pageViews.toString(), "library" in pageViews)
    }
}
