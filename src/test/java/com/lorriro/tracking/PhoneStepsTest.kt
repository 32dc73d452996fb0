/*
 * Exercises the phone's step counter as a tracker end to end under Robolectric, with a shadow step
 * sensor and a local server. Each test calls stepCounter before the app starts. walkingTransition
 * plays Play services' part: it fires the receiver's own pending intent with a serialized
 * transition result, then feeds counter readings until a condition holds. The tests cover
 * connecting the phone from the tracker list, the permission screen on later launches, and a
 * walk's step difference being stored and uploaded. The upload is done by the sync worker, which
 * clears only finished walks.
 */
package com.lorriro.tracking

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.di.AppComponentImpl
import app.push.runScheduledWork
import com.allianz.wellness.R
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.gson.JsonObject
import com.lorriro.LorriroApp
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.lorriro.feature.tracker.phone.connect.ActivityTrackReceiver
import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerActivity
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubserver.TrackerStates
import stubserver.Uploads

/** The phone as a step tracker: connecting it, and its walks stored and uploaded. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // every row of the tracker list on the screen
class PhoneStepsTest : AppStart() {

    /**
     * Getters rather than stored values, so each use reads the application and component as they
     * are at that point in the test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val component get() = (app as LorriroApp).component() as AppComponentImpl

    /** A phone with a step counter, as the tracker list and the step readers look for it. */
    private fun stepCounter(): Sensor {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true)
        // The sensor is added to the shadow SensorManager, so listeners the app registers receive
        // events sent through it.
        return ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER).also {
            shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(it)
        }
    }

    /** Play services reports walking's start or end to the receiver the app registered, while the counter reads [steps]. */
    private fun walkingTransition(counter: Sensor, transition: Int, steps: Float, done: () -> Boolean) {
        // send merges this fill-in's extras into the pending intent, which targets the receiver,
        // so the result reaches it as a real broadcast would.
        val fillIn = Intent()
        // The result goes under the extra the receiver reads; the event's timestamp of 0 plays no
        // part in the assertions.
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(listOf(
            ActivityTransitionEvent(DetectedActivity.WALKING, transition, 0L))), fillIn,
            "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        ActivityTrackReceiver.createActivityPendingIntent(app).send(app, 0, fillIn)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // The reading is resent on every poll because the receiver may register its listener only
        // after the transition arrives, and an event sent earlier would reach no one.
        runUntil {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, floatArrayOf(steps)).build())
            done()
        }
    }

    @Test
    fun connectingThePhoneFromTheTrackerListAsksForTheActivityPermissionAndOnItsGrantStartsTheStepWorkers() {
        // Registered before the main screen starts, so the tracker list can offer the phone row.
        stepCounter()
        val main = startMainScreen("sam@example.com")
        // The tracker list is built directly with its own intent, using the main screen as
        // context.
        val list = Robolectric.buildActivity(TrackerListActivity::class.java, TrackerListActivity.newIntent(main)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvTrackers)
        var phone: View? = null
        // Rows load asynchronously, so the loop waits until a bound row whose title starts with My
        // phone exists.
        runUntil {
            phone = (0 until (rows.adapter?.itemCount ?: 0)).mapNotNull { rows.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView?>(R.id.trackerItemTitle)?.text?.startsWith("My phone") == true }
            phone != null
        }
        phone!!.performClick()
        idle()
        // The phone row started the connect screen for a result, and that intent is reused to
        // build the screen.
        val connect = Robolectric.buildActivity(ConnectPhoneTrackerActivity::class.java,
            shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        connect.findViewById<View>(R.id.cta_button).performClick()
        idle()

        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION),
            shadowOf(connect).lastRequestedPermission.requestedPermissions.toList())

        // the user allows it
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // Robolectric doesn't deliver the result callback itself, so the test hands the grant to
        // the screen as the system would.
        connect.onRequestPermissionsResult(shadowOf(connect).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The connect screen finishes once it has handled the grant.
        runUntil { connect.isFinishing }
        val work = WorkManager.getInstance(app)
        // single() also requires exactly one work item per tag, so a duplicate enqueue would fail
        // here.
        assertEquals(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.ENQUEUED),
            listOf("tag_on_device_step_tracking", "tag_on_device_step_SYNCING").map { work.getWorkInfosByTag(it).get().single().state })
        // The server now records user 2's tictracapp tracker as connected.
        assertEquals("connected", TrackerStates.syncStatus(server, 2L, "tictracapp"))
    }

    /**
     * While the phone counts steps, each start ends on the main screen: the permission screen opens
     * over it and asks for the activity permission while it is missing, and nothing once granted.
     */
    @Test
    fun aPhoneThatCountsStepsStartsOnTheMainScreenAskingOnlyForAMissingPermission() {
        stepCounter()
        signIn("sam@example.com")
        // Tracking is switched on between sign-in and launch, so the launch sees a signed-in user
        // whose phone counts steps.
        component.deviceSensorsManager().setDeviceSensorsTracking(true)
        val launcher = launchSignedIn("sam@example.com")
        // the last screen started comes first
        val ask = shadowOf(app).nextStartedActivity
        // The permission screen was started after the main screen, so it is read from the queue
        // first.
        assertEquals(TedPermissionActivity::class.java.name, ask.component!!.className)
        val main = openMainScreen(launcher)
        // Android creates the manifest's provider when the app starts, Robolectric doesn't
        Robolectric.buildContentProvider(TedPermissionProvider::class.java)
            .create(app.packageManager.getProviderInfo(ComponentName(app, TedPermissionProvider::class.java), 0))
        // The permission screen is built from the intent the app started.
        val screen = Robolectric.buildActivity(TedPermissionActivity::class.java, ask).setup().get()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(screen.isFinishing)
        assertFalse(main.isFinishing)

        // Cleared so that only the second launch's started screens are read below.
        shadowOf(app).clearNextStartedActivities()
        launchSignedIn("sam@example.com")
        // With the permission granted, the second launch queues the main screen and nothing after
        // it.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aWalkSeenByTheActivityReceiverAndTheStepCounterIsUploadedByTheStepSyncWorker() {
        val counter = stepCounter()
        startMainScreen("sam@example.com")
        // Reads the step table afresh on each call.
        val walks = { runBlocking { component.trackerRepository().deviceStepSensorDao.getAll() } }

        // The enter event at a reading of 1000 steps opens a walk row.
        walkingTransition(counter, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 1000f) { walks().isNotEmpty() }
        // The exit event at 1250 closes that row: 1250 − 1000 = 250 steps, asserted next.
        walkingTransition(counter, ActivityTransition.ACTIVITY_TRANSITION_EXIT, 1250f) { walks().any { it.activityEndTimestamp != null } }
        assertEquals(walks().toString(), listOf(250f), walks().filter { it.activityEndTimestamp != null }.map { it.steps })
        // a second walk has begun and is still going when the worker runs
        walkingTransition(counter, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 1300f) { walks().size == 2 }
        // the phone is connected as the step tracker, which schedules the step workers
        component.deviceSensorsManager().setDeviceSensorsTracking(true)

        // Runs the syncing worker now instead of waiting for its schedule.
        runScheduledWork(app, "tag_on_device_step_SYNCING")

        // Only step datapoints for user 2's tictracapp tracker are counted; any other uploads on
        // the server are ignored.
        val steps = Uploads.list(server, "datapoints").map { it as JsonObject }
            .filter { it["user"].asLong == 2L && it["tracker"].asString == "tictracapp" && it["dataformat"].asString == "steps" }
            .map { it["metrics"].asJsonObject["steps"].asJsonObject["value"].asString }
        // Exactly one upload of 250.0: the finished walk is sent once and the open walk not at
        // all.
        assertEquals(steps.toString(), 1, steps.count { it == "250.0" })
        // the sent walk is cleared; the unfinished one stays for the next run
        assertEquals(walks().toString(), listOf<Long?>(null), walks().map { it.activityEndTimestamp })
    }
}
