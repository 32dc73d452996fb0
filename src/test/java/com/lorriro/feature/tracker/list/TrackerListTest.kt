/*
 * Exercises the tracker list screen under Robolectric, with a tall screen qualifier so that every
 * row has a bound view holder. rows turns each bound row into text: a header, a "name: action"
 * line, or "loading". It polls until the adapter is TrackerListAdapter and the caller's condition
 * holds. tap clicks a row by its title and then idles. The tests reach the list from the progress
 * tab or directly, connect and disconnect trackers, follow a web authorisation redirect back into
 * the list, handle a failure deep link, and check that the phone's own tracker appears only when a
 * step counter is present.
 */
package com.lorriro.feature.tracker.list

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.ui.dashboard.ProgressDetailActivity
import com.lorriro.ui.init.AppStart
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // every row on the screen
class TrackerListTest : AppStart() {

    /** The tracker list of a signed-in user, opened from the main screen. */
    private fun openTrackerList(email: String = "sam@example.com"): TrackerListActivity {
        // Starting the main screen signs the user in; its activity is then only used to build the
        // list's intent.
        val main = startMainScreen(email)
        return Robolectric.buildActivity(TrackerListActivity::class.java, TrackerListActivity.newIntent(main)).setup().get()
    }

    /** The list's rows once loaded: a header's text, or a tracker's "name: action" (Connect, Disconnect, Repair); a skeleton row while it loads. */
    private fun rows(list: TrackerListActivity, until: (List<String>) -> Boolean): List<String> {
        val view = list.findViewById<RecyclerView>(R.id.rvTrackers)
        var rows = emptyList<String>()
        // The snapshot is rebuilt on every poll because rows are rebound as data arrives, and the
        // last one taken is returned.
        runUntil {
            // Positions with no bound view holder are dropped, which is why the class asks for a
            // tall screen; a row without a title is read as a header TextView, or as "loading"
            // otherwise.
            rows = (0 until (view.adapter?.itemCount ?: 0)).mapNotNull { view.findViewHolderForAdapterPosition(it)?.itemView }.map {
                val title = it.findViewById<TextView?>(R.id.trackerItemTitle) ?: return@map ((it as? TextView)?.text ?: "loading").toString()
                // A visible connect button takes precedence over the action label, so the row
                // reads Connect whenever that button shows.
                val connect = it.findViewById<View>(R.id.trackerItemConnectBtn).visibility == View.VISIBLE
                "${title.text}: " + if (connect) "Connect" else it.findViewById<TextView>(R.id.trackerItemAction).text
            }
            // Requiring TrackerListAdapter keeps the rows of the loading skeleton from satisfying
            // the caller's condition.
            view.adapter is app.tracker.TrackerListAdapter && until(rows)
        }
        return rows
    }

    private fun tap(list: TrackerListActivity, name: String) {
        val view = list.findViewById<RecyclerView>(R.id.rvTrackers)
        (0 until view.adapter!!.itemCount).map { view.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView?>(R.id.trackerItemTitle)?.text == name }.performClick()
        idle()
    }

    @Test
    fun theProgressTabsConnectATrackerShowsTheServersTrackersAndTheirStates() {
        val main = startMainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_progress
        idle()
        val widgets = main.findViewById<RecyclerView>(R.id.targetList)
        runUntil { (widgets.adapter?.itemCount ?: 0) > 0 }
        // Two seconds of main-looper time are advanced, so that delayed main-thread work queued
        // after loading runs before the first widget is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        widgets.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // Robolectric records started activities without launching them, so each next screen is
        // built by hand from the intent the previous one started.
        val details = Robolectric.buildActivity(ProgressDetailActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        runUntil { details.findViewById<TextView>(R.id.progress).text.isNotEmpty() }
        details.findViewById<View>(R.id.connectTrackerButton).performClick()
        val list = Robolectric.buildActivity(TrackerListActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // none of alex's trackers is connected on the server (the phone's own tracker needs a step counter)
        assertEquals(listOf("Available trackers", "Fitbit: Connect", "Google Fit: Connect", "Manual entry: Connect",
            "Samsung Health: Connect"), rows(list) { it.size == 5 })
    }

    @Test
    fun aTrackerIsConnectedAndThenDisconnected() {
        val list = openTrackerList()
        // Waiting for any row means the list is bound before tap looks its rows up.
        rows(list) { it.isNotEmpty() }
        tap(list, "Google Fit")
        // Once a tracker is connected, the list splits into Connected and Other trackers sections:
        // four trackers plus two headers make six rows.
        assertEquals(listOf("Connected", "Google Fit: Disconnect", "Other trackers", "Fitbit: Connect",
            "Manual entry: Connect", "Samsung Health: Connect"), rows(list) { it.size == 6 })
        tap(list, "Google Fit")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("Available trackers", "Fitbit: Connect", "Google Fit: Connect", "Manual entry: Connect",
            "Samsung Health: Connect"), rows(list) { it.firstOrNull() == "Available trackers" })
    }

    @Test
    fun aWebTrackerIsConnectedThroughItsAuthorisationPage() {
        val list = openTrackerList("jo@example.com")
        rows(list) { it.isNotEmpty() }
        tap(list, "Fitbit")
        var opened: Intent? = null
        // The connect tap is expected to start an activity whose data is the tracker's
        // authorisation page URL.
        runUntil { opened = shadowOf(list).nextStartedActivity; opened != null }
        val page = opened!!.data!!
        // the user agrees on the tracker's page, which sends them back to the app
        val agreed = URL(page.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so that the Location header, which holds the app's return
        // URI, can be read.
        agreed.instanceFollowRedirects = false
        val back = Uri.parse(agreed.getHeaderField("Location"))
        assertEquals("/success/", back.path)
        // Relaunching the list with the return URI as a VIEW intent is how the app learns the
        // result, which it shows first as a dialog.
        val again = Robolectric.buildActivity(TrackerListActivity::class.java, Intent(Intent.ACTION_VIEW, back)).setup().get()
        assertEquals(again.getString(R.string.tracker_connected_dialog_message_generic),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue("Fitbit: Disconnect" in rows(again) { it.firstOrNull() == "Connected" })
    }

    @Test
    fun aTrackerPageThatReturnsAFailureLeavesTheTrackerNotConnected() {
        startMainScreen("jo@example.com")
        // The id query parameter names the tracker that the failure is for.
        val back = Uri.parse("com.allianz.wellness://trackers/failure/?id=gfit")
        val list = Robolectric.buildActivity(TrackerListActivity::class.java, Intent(Intent.ACTION_VIEW, back)).setup().get()
        assertEquals(list.getString(R.string.tracker_connection_error_dialog_message),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Waiting for more than one row gets past a lone header or loading row.
        assertTrue("Google Fit: Connect" in rows(list) { it.size > 1 })
    }

    @Test
    fun thePhonesOwnTrackerIsListedOnlyOnAPhoneWithAStepCounter() {
        // The feature is declared before the list opens, so the list sees the step counter when it
        // loads.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true)
        val rows = rows(openTrackerList()) { it.size == 6 }
        // The phone tracker's title carries a parenthesised suffix, so only its start and end are
        // matched; with the step counter present the list has one more row, six.
        assertEquals(1, rows.count { it.startsWith("My phone (") && it.endsWith(": Connect") })
    }
}
