/*
 * Binds the details screen's adapter to hand-made item lists, with no activity involved, and
 * checks each row kind's view and what its taps report. The adapter takes six click callbacks.
 * Each one appends either a marker or the argument it is given to clicks, so a single list
 * comparison checks both which taps reached a callback and in what order. The row helper creates
 * and binds a holder for a position the way a RecyclerView would.
 */
package com.lorriro.feature.home.pelterio.details

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pelterio.ExpandAction
import app.pelterio.ScreenComponent
import com.allianz.wellness.R
import com.lorriro.feature.home.pelterio.PelteRioProgressBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import java.time.Duration

/** The keep-moving details screen's rows: the week, the trackers, past weeks and the WHO card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PelteRioDetailsScreenAdapterTest {
    /**
     * This is the parent that the holders are inflated against, and nothing ever attaches it to a
     * window.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())
    /**
     * All six callbacks write into this list in the order they fire. JUnit builds a new test
     * instance for each test, so every test starts with it empty.
     */
    private val clicks = ArrayList<Any>()
    /**
     * The order of the callbacks decides what each tap records. The third one passes its argument
     * on, and a past week's row gives it an ExpandAction.
     */
    private val adapter = PelteRioDetailsScreenAdapter({ clicks.add("trackers") }, { clicks.add("see all") },
        { clicks.add(it) }, { clicks.add("more") }, { clicks.add("toggle") }, { clicks.add("settings") })

    /**
     * Each call creates and binds a new holder, so asking for the same position twice gives two
     * separate views.
     */
    private fun row(position: Int): View {
        val holder: RecyclerView.ViewHolder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun theWeekTheTrackersSyncAndTheWhoCardShowAndAnswerTheirTaps() {
        adapter.submitList(listOf(
            ScreenComponent.HeadlineItem(R.string.keep_moving_details_title, true),
            ScreenComponent.WeeklyProgressItem(90, 150, "2024-03-04", "2024-03-10", null, true, true),
            ScreenComponent.TrackersSyncItem(ZonedDateTime.now().minusMinutes(5), false),
            ScreenComponent.WeeklyProgressItem(160, 150, "2024-02-26", "2024-03-03", null, false),
            ScreenComponent.DividerItem,
            ScreenComponent.WeeklyProgressItem(120, 150, "2024-02-19", "2024-02-25", null, false, true)))

        assertEquals(View.GONE, row(0).findViewById<View>(R.id.seeAll).visibility)
        val week = row(1) as PelteRioProgressBarView
        assertEquals("90 of 150 active minutes", week.binding.detail.text.toString())
        val sync = row(2)
        // A sync time five minutes before now is in the past, and the label words it as Last
        // updated.
        assertTrue(sync.findViewById<TextView>(R.id.syncLabel).text.toString().startsWith("Last updated"))
        // The settings link takes a tap only once a second has passed since the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // This tap is the one recorded first, as trackers, so the settings link feeds the
        // adapter's first callback.
        sync.findViewById<View>(R.id.trackersSettings).performClick()
        // A past week's row asks for that week to open.
        val pastWeek = (row(3) as PelteRioProgressBarView).binding
        assertTrue(pastWeek.row.isClickable)
        // The past week's row passes ExpandAction with its start date and true through the third
        // callback.
        pastWeek.row.performClick()
        // Only an opened week shows its activities.
        assertEquals(View.GONE, pastWeek.activitiesContainer.visibility)
        // Position 5 is built as a separate row. Its item was created with an extra trailing true
        // that row 3 lacks, and it is the one expected to show its activities.
        assertEquals(View.VISIBLE, (row(5) as PelteRioProgressBarView).binding.activitiesContainer.visibility)
        // Row 4 comes from the DividerItem, and its view holds the More button that feeds the
        // fourth callback.
        row(4).findViewById<View>(R.id.moreBtn).performClick()
        // No see all, toggle or settings marker appears, so only these three taps reached a
        // callback, and in this order.
        assertEquals(listOf("trackers", ExpandAction("2024-02-26", true), "more"), clicks)
    }

    /** A row bound again for another item (as a scrolled list reuses it) shows that item's state. */
    @Test
    fun aReusedRowShowsTheCurrentWeeksMenuAndAFinishedSync() {
        adapter.submitList(listOf(
            ScreenComponent.WeeklyProgressItem(160, 150, "2024-02-26", "2024-03-03", null, false),
            ScreenComponent.WeeklyProgressItem(90, 150, "2024-03-04", "2024-03-10", null, true, true),
            ScreenComponent.TrackersSyncItem(null, true),
            ScreenComponent.TrackersSyncItem(ZonedDateTime.now().minusMinutes(5), false)))
        val week = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        adapter.bindViewHolder(week, 0)
        // The same holder is bound first to a past week and then to the current week, as a
        // recycled view would be. The second bind must leave the options button visible.
        adapter.bindViewHolder(week, 1)
        assertEquals(View.VISIBLE, week.itemView.findViewById<View>(R.id.optionsButton).visibility)
        val sync = adapter.createViewHolder(parent, adapter.getItemViewType(2))
        // A sync item with no time and a true flag starts an animation on its icon.
        adapter.bindViewHolder(sync, 2)
        assertTrue(sync.itemView.findViewById<View>(R.id.syncIcon).animation != null)
        // Rebinding the same holder to a finished sync must clear that animation, or a reused row
        // would keep animating.
        adapter.bindViewHolder(sync, 3)
        assertEquals(null, sync.itemView.findViewById<View>(R.id.syncIcon).animation)
    }

    @Test
    fun withoutAConnectedTrackerTheScreenOffersToConnectOne() {
        adapter.submitList(listOf(ScreenComponent.FooterItem))
        // The same two-second wait that comes before the settings tap in the first test comes
        // before this tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The footer's connect button also ends up in the first callback, recorded as trackers.
        row(0).findViewById<Button>(R.id.connectTrackerButton).performClick()
        assertEquals(listOf<Any>("trackers"), clicks)
    }
}
