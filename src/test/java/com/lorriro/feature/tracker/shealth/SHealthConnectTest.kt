/*
 * Connects Samsung Health from the tracker list under Robolectric, with SamsungHealthDevice
 * deciding what the SDK's connection, permission request and stored records give back. Before each
 * test the server's config enables steps, sleep and exercise data; after each test the device
 * settings are reset and the uploaded shealth data points are removed. openSamsungHealth opens the
 * list, waits for the Samsung Health row, taps it and builds the screen that the tap started. It
 * then waits until the connect button has a listener or a connection error is set. The tests cover
 * a successful connect and its scheduled sync, the sync worker's uploads, refused permissions and
 * a missing app.
 */
package com.lorriro.feature.tracker.shealth

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.allianz.wellness.R
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.lorriro.ui.init.AppStart
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.SamsungHealthDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.ServerSettings
import stubserver.ServerState
import stubserver.Uploads
import app.push.runScheduledWork
import androidx.work.ListenableWorker
import com.google.gson.JsonObject
import com.samsung.android.sdk.healthdata.HealthData

/** Samsung Health connected from the tracker list, on the stand-in Samsung Health of stubs/. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // every tracker row on the screen
class SHealthConnectTest : AppStart() {

    /** The server's config lets the app read steps, sleep and workouts from Samsung Health. */
    @Before
    fun enableDataTypes() {
        // Runs in @Before, ahead of each test's app start, so the config the app loads already
        // allows these data types.
        ServerSettings.enableSamsungHealthData(server, "steps_enabled", "sleep_enabled", "exercise_enabled")
    }

    @After
    fun resetDevice() = SamsungHealthDevice.reset()

    /** The Samsung Health data points a sync uploaded go. */
    @After
    fun removeUploads() {
        // Entries are removed through the iterator of the list that ServerState returns; only
        // those whose tracker is shealth go, and entries from other trackers stay.
        ServerState.list(server, "datapoints").iterator().run { while (hasNext()) if ((next() as JsonObject)["tracker"].asString == "shealth") remove() }
    }

    /** Rows of the tracker list as "name: action" once [until] holds. */
    private fun trackers(list: TrackerListActivity, until: (List<String>) -> Boolean): List<String> {
        val view = list.findViewById<RecyclerView>(R.id.rvTrackers)
        var rows = emptyList<String>()
        runUntil {
            // Unlike the list test's helper, rows without a title, such as headers, are skipped,
            // and the adapter type is not checked.
            rows = (0 until (view.adapter?.itemCount ?: 0)).mapNotNull { view.findViewHolderForAdapterPosition(it)?.itemView }
                .mapNotNull { row ->
                    val title = row.findViewById<TextView?>(R.id.trackerItemTitle) ?: return@mapNotNull null
                    // A visible connect button takes precedence over the action label, so the row
                    // reads Connect whenever it shows.
                    val connect = row.findViewById<View>(R.id.trackerItemConnectBtn).visibility == View.VISIBLE
                    "${title.text}: " + if (connect) "Connect" else row.findViewById<TextView>(R.id.trackerItemAction).text
                }
            until(rows)
        }
        return rows
    }

    /** The signed-in user opens the tracker list and taps Samsung Health. */
    private fun openSamsungHealth(email: String = "alex@example.com"): Pair<TrackerListActivity, SHealthActivity> {
        val list = Robolectric.buildActivity(TrackerListActivity::class.java, TrackerListActivity.newIntent(startMainScreen(email)))
            .setup().get()
        // Waits until the row is bound and still unconnected before the tap looks it up.
        trackers(list) { "Samsung Health: Connect" in it }
        val view = list.findViewById<RecyclerView>(R.id.rvTrackers)
        (0 until view.adapter!!.itemCount).map { view.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView?>(R.id.trackerItemTitle)?.text == "Samsung Health" }.performClick()
        idle()
        // Robolectric does not launch the started intent, so the screen is built from it by hand.
        val screen = Robolectric.buildActivity(SHealthActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // once the service is connected, the button's clicks are listened to (subscribed through the background thread)
        runUntil { screen.findViewById<View>(R.id.shealthConnectButton).hasOnClickListeners() || SamsungHealthDevice.connectionError != null }
        return list to screen
    }

    @Test
    fun samsungHealthConnectsAndItsSyncIsScheduled() {
        val (list, screen) = openSamsungHealth()
        screen.findViewById<View>(R.id.shealthConnectButton).performClick()
        // A successful connect finishes the screen, and the test polls for that rather than idling
        // once.
        runUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Results are not passed between activities here, so RESULT_OK is handed to the list
        // directly; the screen's own intent is used when the list started nothing further.
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivity ?: screen.intent, Activity.RESULT_OK, null)
        assertTrue("Samsung Health: Disconnect" in trackers(list) { "Samsung Health: Disconnect" in it })
        // Exactly one entry under the unique name tag_samsung_health shows that the sync was
        // scheduled once.
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("tag_samsung_health").get()
        assertEquals(1, work.size)
    }

    @Test
    fun theSyncWorkerUploadsTheStepsAndWorkoutsSamsungHealthRecorded() {
        val (_, screen) = openSamsungHealth()
        screen.findViewById<View>(R.id.shealthConnectButton).performClick()
        runUntil { screen.isFinishing }
        val hour = java.time.Instant.now().minus(java.time.Duration.ofHours(2)).toEpochMilli()
        SamsungHealthDevice.addRecord("com.samsung.health.step_count", HealthData().apply {
            putLong("start_time", hour); putLong("update_time", hour); putInt("count", 1234); putFloat("calorie", 50.5f); putFloat("distance", 900f)
        })
        SamsungHealthDevice.addRecord("com.samsung.health.exercise", HealthData().apply {
            putString("datauuid", "ride-1"); putInt("exercise_type", 11007); putLong("update_time", hour)
            // The ride lasts 45 × 60,000 + 30,000 = 2,730,000 ms, yet the upload expects 45, so
            // the duration is sent in whole minutes with the extra 30 seconds dropped.
            putLong("start_time", hour); putLong("end_time", hour + 45 * 60_000 + 30_000); putInt("distance", 12000); putFloat("calorie", 300f)
        })
        SamsungHealthDevice.addRecord("com.samsung.health.exercise", HealthData().apply {
            putString("datauuid", "run-1"); putInt("exercise_type", 1002); putLong("update_time", hour)
            // The run has no calorie field and is still expected among the uploads.
            putLong("start_time", hour); putLong("end_time", hour + 20 * 60_000); putInt("distance", 4000)
        })

        // The worker is run directly under its unique work name and must report success.
        assertEquals(ListenableWorker.Result.success(), runScheduledWork(RuntimeEnvironment.getApplication(), "tag_samsung_health"))

        // Only the shealth step points count, and the count of 1234 comes back as the string value
        // "1234".
        val steps = Uploads.list(server, "datapoints").map { it as JsonObject }
            .filter { it["tracker"].asString == "shealth" && it["dataformat"].asString == "steps" }
            .map { it["metrics"].asJsonObject["steps"].asJsonObject["value"].asString }
        assertEquals(listOf("1234"), steps)
        // A ride and a run: their whole minutes and metres, under the records' ids.
        val workouts = Uploads.list(server, "datapoints").map { it as JsonObject }.filter { it["dataformat"].asString in setOf("cycling", "run") }
            .associate { it["external_id"].asString to listOf("duration", "distance").map { metric -> it["metrics"].asJsonObject[metric].asJsonObject["value"].asString } }
        assertEquals(mapOf("ride-1" to listOf("45", "12000"), "run-1" to listOf("20", "4000")), workouts)
    }

    @Test
    fun refusedPermissionsLeaveTheTrackerNotConnected() {
        // Permission requests are refused, so the connect click should leave the screen open.
        SamsungHealthDevice.grantOnRequest = false
        val (list, screen) = openSamsungHealth("sam@example.com")
        val connect = screen.findViewById<View>(R.id.shealthConnectButton)
        connect.performClick()
        idle()
        assertFalse(screen.isFinishing)
        // The refusal returns the screen to its idle state rather than finishing it.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.shealthProgress).visibility)
        assertEquals(screen.getString(R.string.shealth_connect_message), screen.findViewById<TextView>(R.id.shealthStatus).text.toString())
        // A freshly built list loads its rows anew, so the Connect label reflects the state after
        // the refusal.
        val again = Robolectric.buildActivity(TrackerListActivity::class.java, TrackerListActivity.newIntent(list)).setup().get()
        assertTrue("Samsung Health: Connect" in trackers(again) { "Samsung Health: Connect" in it })
    }

    @Test
    fun withoutSamsungHealthOnThePhoneTheScreenOffersToGetIt() {
        // Set before opening, so openSamsungHealth's wait ends on this error instead of on a click
        // listener.
        SamsungHealthDevice.connectionError = HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED
        val (_, screen) = openSamsungHealth("sam@example.com")
        assertFalse(screen.findViewById<View>(R.id.shealthConnectButton).isEnabled)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.shealth_connection_failed),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog's positive button opens the store listing for the app's package through a
        // market URI.
        assertEquals("market://details?id=com.sec.android.app.shealth", shadowOf(screen).nextStartedActivity.dataString)
    }
}
