/*
 * Marks user 3's Google Fit sync as broken on the server before the app starts, opens the tracker
 * list, and checks that the Repair action, once confirmed, brings the tracker back to a connected
 * state. row polls the list until the row with the given title shows a visible action label with
 * the given text, and returns that row.
 */
package com.lorriro.feature.tracker.list

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.TrackerStates

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // every row on the screen
class TrackerRepairTest : AppStart() {

    /** The row of the tracker [name] once the list shows it with [action]. */
    private fun row(list: TrackerListActivity, name: String, action: String): View? {
        val rows = list.findViewById<RecyclerView>(R.id.rvTrackers)
        var found: View? = null
        runUntil {
            found = (0 until (rows.adapter?.itemCount ?: 0)).mapNotNull { rows.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView?>(R.id.trackerItemTitle)?.text == name &&
                    it.findViewById<TextView>(R.id.trackerItemAction).let { a -> a.visibility == View.VISIBLE && a.text == action } }
            found != null
        }
        return found
    }

    @Test
    fun aTrackerWhoseSyncBrokeIsRepairedFromTheList() {
        // Set before the app starts, so that the first load of the list already sees the error
        // state.
        TrackerStates.setConnected(server, 3, "gfit", "error")
        val main = startMainScreen("jo@example.com")
        val list = Robolectric.buildActivity(TrackerListActivity::class.java, TrackerListActivity.newIntent(main)).setup().get()

        // The whole row is clicked to start the repair, and the dialog that follows must be
        // confirmed.
        row(list, "Google Fit", list.getString(R.string.repair))!!.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Waiting for the Disconnect label shows that the list reloaded after the repair; the
        // server check then confirms the stored status.
        row(list, "Google Fit", list.getString(R.string.disconnect))!!
        assertEquals("connected", TrackerStates.syncStatus(server, 3, "gfit"))
    }
}
