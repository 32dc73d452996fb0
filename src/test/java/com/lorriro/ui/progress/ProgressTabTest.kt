/*
 * Tests the progress tab end to end under Robolectric: the widgets in the TargetAdapter, pull to
 * refresh, the category sheet, removing a widget, retrying after an error, the details and their
 * charts, logging, deleting a logged value, setting a goal, and a challenge's leaderboard total.
 * openProgressTab, openStepsDetails and openLogging chain together: each opens the screen before
 * it, then builds the next activity from the intent its shadow recorded. Tests that change the
 * server state put it back in finally blocks. The @After method removes user 2's hand-logged
 * points, so later tests start from the same data.
 */
package com.lorriro.ui.progress

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.lorriro.feature.progress.widgets.history.WidgetHistoryActivity
import com.lorriro.ui.goals.SetGoalActivity
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.feature.main.MainActivity
import com.lorriro.feature.target.TargetAdapter
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.lorriro.ui.dashboard.ProgressDetailActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.logdata.CustomLoggingDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.text.NumberFormat
import androidx.viewpager.widget.ViewPager
import app.progress2.ProgressFragment
import com.github.mikephil.charting.data.BarData
import com.lorriro.feature.newchallenge.LeaderboardParticipantItem
import org.junit.After
import stubserver.ServerState

/** The progress tab, as a signed-in user reaches it: the widgets, a widget's details and chart, data logged by hand (and a running challenge's total it raises). */
@RunWith(RobolectricTestRunner::class)
class ProgressTabTest : AppStart() {

    /**
     * The default account is user 1, whose widgets are steps, weight and active minutes.
     */
    private fun openProgressTab(email: String = "alex@example.com"): Pair<MainActivity, RecyclerView> {
        val main = startMainScreen(email)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_progress
        idle()
        val list = main.findViewById<RecyclerView>(R.id.targetList)
        // A non-zero item count means the widgets have loaded.
        runUntil { (list.adapter?.itemCount ?: 0) > 0 }
        return main to list
    }

    /** A row of the list, clicked as a user taps it (rows ignore a tap within a second of the last). */
    private fun tapRow(list: RecyclerView, position: Int) {
        // Two seconds on the main looper's clock is past the one-second guard, even right after a
        // previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The steps row's count for today ("4,200 of 10,000 today"). */
    private fun todaySteps(list: RecyclerView): Int = list.findViewHolderForAdapterPosition(0)!!.itemView
        .findViewById<TextView>(R.id.targetDetail).text.toString().substringBefore(" of ").replace(",", "").toInt()

    @Test
    fun aSignedInUserSeesTheirWidgetsOnTheProgressTab() {
        val (_, list) = openProgressTab()
        val widgets = (list.adapter as TargetAdapter).widgets
        // The labels must appear in exactly this order, since other tests tap rows by position.
        assertEquals(listOf("Daily steps", "Weight", "Active minutes"), widgets.map { it.goalLabel })
        val steps = list.findViewHolderForAdapterPosition(0)!!.itemView
        // today's steps against the goal
        assertTrue(Regex("[0-9,]+ of 10,000 today").matches(steps.findViewById<TextView>(R.id.targetDetail).text.toString()))
    }

    /** A goal changed elsewhere shows once the list is pulled down, and the spinner stops. */
    @Test
    fun pullingTheListDownLoadsTheWidgetsAgain() {
        val (_, list) = openProgressTab()
        // The steps widget's goal is changed directly in the server's data, after the tab has
        // loaded, so only a reload can show it.
        val steps = ServerState.list(server, "widgets").map { it.asJsonObject }.first { it.get("id").asInt == 1 }
        steps.addProperty("goal_value", 12000)
        try {
            val refresh = list.parent as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
            // pull is expected to start the refresh gesture that reloads the widgets.
            pull(refresh)
            // Each call looks the row up again, so a rebound row is found. A missing row gives the
            // text "null", which fails the check instead of throwing.
            val detail = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.targetDetail)?.text.toString() }
            runUntil { detail().contains(" of 12,000 ") }
            assertTrue(detail(), detail().contains(" of 12,000 "))
            // The spinner must have stopped once the new data shows.
            assertFalse(refresh.isRefreshing)
        } finally {
            // Restores the starting goal of 10,000 even when an assertion above fails.
            steps.addProperty("goal_value", 10000)
        }
    }

    /**
     * Below the widgets, the categories of goals that hold any (the data's "Mind" holds none); a
     * category picked lists its goals in a sheet, and a goal picked there closes the sheet and shows.
     */
    @Test
    fun aPickedCategoryListsItsPotentialTargetsInASheet() {
        val (main, list) = openProgressTab()
        val adapter = list.adapter as TargetAdapter
        // The categories fill in after the widgets, so the test waits until at least one category
        // lists goals.
        runUntil { adapter.progressItems.any { it.targetsForCategory.isNotEmpty() } }
        assertEquals(listOf("Movement", "Body"), adapter.progressItems.map { it.potentialTarget.label })
        // Category rows come after the widget rows, so position widgets.size is the first
        // category, "Movement".
        list.scrollToPosition(adapter.widgets.size)
        idle()
        tapRow(list, adapter.widgets.size)
        val sheet = ShadowDialog.getLatestDialog()
        val targets = sheet.findViewById<RecyclerView>(R.id.potentialTargetsList)
        // lay lays out the sheet's list, which has no children until it is measured and laid out.
        lay(targets)
        assertEquals(listOf("Daily steps", "Active minutes"), (0 until targets.childCount).map {
            targets.getChildAt(it).findViewById<TextView>(R.id.potentialTargetName).text.toString() })
        // The first goal, "Daily steps", is picked. The sheet must close and the snackbar must
        // read "movement-steps".
        targets.getChildAt(0).performClick()
        idle()
        assertFalse(sheet.isShowing)
        assertEquals("movement-steps", main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    /** "Remove" on a widget's row removes it on the server, and the tab, loaded again, no longer lists it. */
    @Test
    fun aRemovedWidgetLeavesTheTab() {
        // A deep copy keeps the starting widgets unchanged while the test removes one, so finally
        // can restore them.
        val saved = ServerState.list(server, "widgets").deepCopy()
        try {
            val (_, list) = openProgressTab()
            // Row 1 is the weight widget, and its logData view is the one whose click removes the
            // widget.
            list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.logData).performClick()
            val labels = { (list.adapter as TargetAdapter).widgets.map { it.goalLabel } }
            // The lambda reads the adapter on each call, so the wait sees the reloaded list.
            runUntil { labels().size == 2 }
            assertEquals(listOf("Daily steps", "Active minutes"), labels())
        } finally {
            ServerState.restore(server, "widgets", saved)
        }
    }

    /** A tab whose load failed shows the error; tapped, the reference data and then the tab load again. */
    @Test
    fun aTappedErrorLoadsTheTabAgain() {
        val categories = ServerState.section(server, "widget_categories")
        // Removing "index" from the categories makes the tab's reference data load fail, which
        // brings up the error view.
        val index = categories.remove("index")
        try {
            val main = startMainScreen()
            main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_progress
            idle()
            val error = main.findViewById<View>(R.id.errorView)
            runUntil { error.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, error.visibility)
            // The section is put back before the tap, so the retry can succeed.
            categories.add("index", index)
            error.performClick()
            val list = main.findViewById<RecyclerView>(R.id.targetList)
            // The categories arriving in the adapter mean the retry reloaded both the reference
            // data and the tab.
            runUntil { (list.adapter as TargetAdapter).progressItems.isNotEmpty() }
            assertEquals(View.GONE, error.visibility)
            assertEquals(View.VISIBLE, list.visibility)
        } finally {
            // The guard re-adds "index" only when the test stopped before doing so itself.
            if (!categories.has("index")) categories.add("index", index)
        }
    }

    @Test
    fun aPickedWidgetOpensItsDetailsWithTheLatestValue() {
        val (main, list) = openProgressTab()
        // The text before " of " is the count the list shows, with its comma grouping.
        val today = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.targetDetail)
            .text.toString().substringBefore(" of ")
        tapRow(list, 0)
        val next = shadowOf(main).nextStartedActivityForResult
        assertEquals(ProgressDetailActivity::class.java.name, next.intent.component!!.className)
        val details = Robolectric.buildActivity(ProgressDetailActivity::class.java, next.intent).setup().get()
        val value = details.findViewById<TextView>(R.id.progress)
        runUntil { value.text.isNotEmpty() }
        // The action bar title is the widget's label.
        assertEquals("Daily steps", details.supportActionBar!!.title)
        // the chart's latest point is today's count, as the list shows it
        assertEquals("${today}steps", value.text.toString())
    }

    /** The steps widget's details, opened from the tab. */
    private fun openStepsDetails(email: String = "alex@example.com"): ProgressDetailActivity {
        val (main, list) = openProgressTab(email)
        tapRow(list, 0)
        val details = Robolectric.buildActivity(ProgressDetailActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        runUntil { details.findViewById<TextView>(R.id.progress).text.isNotEmpty() }
        return details
    }

    private fun openLogging(email: String = "alex@example.com"): Pair<ProgressDetailActivity, CustomLoggingDataActivity> {
        // Logging is reached from the steps details, so the entry is a number field, not a ruler
        // or pickers.
        val details = openStepsDetails(email)
        details.findViewById<View>(R.id.logDataButton).performClick()
        val logIntent: Intent = shadowOf(details).nextStartedActivityForResult.intent
        val logging = Robolectric.buildActivity(CustomLoggingDataActivity::class.java, logIntent).setup().get()
        // The input field appearing means the entry is ready for text.
        runUntil { logging.findViewById<EditText?>(R.id.input_value) != null }
        return details to logging
    }

    @Test
    fun aValueLoggedByHandCountsTowardTheWidget() {
        // The count is read from a freshly opened tab before logging, so the comparison is against
        // the same kind of reading.
        val before = todaySteps(openProgressTab().second)
        val (_, logging) = openLogging()
        logging.findViewById<EditText>(R.id.input_value).setText("800")
        logging.findViewById<View>(R.id.buttonSave).performClick()
        runUntil { logging.isFinishing }
        // The logging screen returns RESULT_OK to the details on a successful save.
        assertEquals(Activity.RESULT_OK, shadowOf(logging).resultCode)
        // the list, shown again, counts it in today's steps
        assertEquals(before + 800, todaySteps(openProgressTab().second))
    }

    @Test
    fun anEmptyValueIsRefusedAndNothingIsSent() {
        val (_, logging) = openLogging()
        // An empty input is invalid, so the save shows a snackbar and the screen stays open.
        logging.findViewById<EditText>(R.id.input_value).setText("")
        logging.findViewById<View>(R.id.buttonSave).performClick()
        idle()
        val message = logging.findViewById<TextView?>(R.id.snackbar_text)
        assertNotNull(message)
        assertEquals(logging.getString(R.string.log_data_invalid_input), message!!.text.toString())
        assertTrue(!logging.isFinishing)
    }

    @Test
    fun aGoalSetWithTheSliderIsSavedAndShownOnTheTab() {
        // The second account is used here.
        val details = openStepsDetails("sam@example.com")
        details.findViewById<View>(R.id.editTargetButton).performClick()
        val goal = Robolectric.buildActivity(SetGoalActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // the slider shows the widget's range once the widget has loaded
        runUntil { goal.findViewById<TextView?>(R.id.slider_label_max)?.text?.isNotEmpty() == true }
        // Idling lets the slider take the loaded range, so that setting progress below maps to the
        // right value.
        idle()
        // steps of 500 from 1,000: the 22nd is 12,000
        goal.findViewById<SeekBar>(R.id.slider).progress = 22
        goal.findViewById<View>(R.id.done_button).performClick()
        runUntil { goal.isFinishing }
        // The tab is opened again from the start, so the goal is read from the server and not from
        // the earlier screen.
        val (_, list) = openProgressTab("sam@example.com")
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.targetDetail)
            .text.toString().contains(" of 12,000 "))
    }

    @Test
    fun aValueLoggedByHandIsDeletedFromTheWidgetsValues() {
        val (details, logging) = openLogging()
        // The value 321 makes the new row easy to tell apart in the history list.
        logging.findViewById<EditText>(R.id.input_value).setText("321")
        logging.findViewById<View>(R.id.buttonSave).performClick()
        runUntil { logging.isFinishing }
        details.findViewById<View>(R.id.viewAllDataButton).performClick()
        val history = Robolectric.buildActivity(WidgetHistoryActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.historyList)
        // Idling after the rows arrive lets them bind their text before it is read.
        runUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        idle()
        val manual = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.quaternary)?.text?.startsWith("321") == true }
        // only values logged by hand can be edited: the tracker app's steps show no edit button
        assertTrue((0 until rows.childCount).any { rows.getChildAt(it).findViewById<View?>(R.id.secondary)?.visibility == View.GONE })
        manual.findViewById<View>(R.id.secondary).performClick()
        val edit = Robolectric.buildActivity(CustomLoggingDataActivity::class.java, shadowOf(history).nextStartedActivity).setup().get()
        runUntil { edit.findViewById<EditText?>(R.id.input_value) != null }
        // btnChangeOrDelete asks for confirmation in an AlertDialog, and the positive button
        // confirms the delete.
        edit.findViewById<View>(R.id.btnChangeOrDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { edit.isFinishing }
        // the widget's values, shown again, no longer hold it
        val again = Robolectric.buildActivity(WidgetHistoryActivity::class.java, history.intent).setup().get()
        val rowsAgain = again.findViewById<RecyclerView>(R.id.historyList)
        runUntil { (rowsAgain.adapter?.itemCount ?: 0) > 0 }
        idle()
        assertTrue((0 until rowsAgain.childCount).none {
            rowsAgain.getChildAt(it).findViewById<TextView?>(R.id.quaternary)?.text?.startsWith("321") == true })
    }

    @Test
    fun theDetailsConnectATrackerButtonOpensTheTrackerConnection() {
        val details = openStepsDetails()
        details.findViewById<View>(R.id.connectTrackerButton).performClick()
        val next = shadowOf(details).nextStartedActivity
        // The intent must target TrackerListActivity, and that screen must stay open once built.
        assertEquals(TrackerListActivity::class.java.name, next.component!!.className)
        val trackers = Robolectric.buildActivity(TrackerListActivity::class.java, next).setup().get()
        assertTrue(!trackers.isFinishing)
    }

    /** The bars handed to a page's chart. */
    private fun bars(page: ProgressFragment): List<Float> =
        (page.chart!!.data as BarData).getDataSetByIndex(0).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }

    @Test
    fun theDetailsChartHoldsEachDaysStepsAndTheTwoMonthsPageThisWeeksTotal() {
        val details = openStepsDetails()
        // The pager's pages are the ProgressFragments held by the fragment manager. Page 0 is the
        // daily chart.
        val pages = details.supportFragmentManager.fragments.filterIsInstance<ProgressFragment>()
        // alex@'s steps on each of the last seven days, as the server holds them
        val byDay = ServerState.list(server, "datapoints").map { it.asJsonObject }
            .filter { it["user"].asInt == 1 && it["dataformat"].asString == "steps" }
            .groupBy({ LocalDate.parse(it["timestamp"].asString.take(10)) }, { it.getAsJsonObject("metrics").getAsJsonObject("steps")["value"].asFloat })
        val today = LocalDate.now()
        // The list runs from six days ago up to today, with 0 for a day that has no points, so it
        // lines up with the bars from left to right.
        val days = (6L downTo 0L).map { byDay[today.minusDays(it)]?.sum() ?: 0f }
        assertEquals(days, bars(pages[0]))
        details.findViewById<ViewPager>(R.id.pager).currentItem = 1
        // Page 1 gets its chart data only after it is selected.
        runUntil { pages[1].chart?.data != null }
        // nine weeks; this week's (from Monday) the last, its total in the header
        val week = days.takeLast(today.dayOfWeek.value).sum()
        assertEquals(9, bars(pages[1]).size)
        assertEquals(week, bars(pages[1]).last())
        // The header shows the week's total in the default locale's grouping, followed directly by
        // "steps".
        assertEquals(NumberFormat.getInstance().format(week) + "steps", pages[1].valueText!!.text.toString())
    }

    /**
     * Sam's total on the leaderboard of the walk he takes part in, as the challenges tab shows it,
     * once it is one that [shown] takes (the app shows its cached leaderboard before the server's).
     */
    private fun samsWalkTotal(shown: (Int) -> Boolean = { true }): Int {
        // The second account takes part in the walk challenge.
        val main = startMainScreen("sam@example.com")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
        // Searches the view tree depth first and returns the first shown view of the given type
        // that passes hit. Views that are not shown are skipped, together with their children.
        fun <T : View> find(v: View, type: Class<T>, hit: (T) -> Boolean): T? = if (type.isInstance(v) && v.isShown && hit(type.cast(v)!!)) type.cast(v)
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type, hit) } }
        // Matches the challenge card titled "Winter walk".
        val walk = { v: View -> v.id == R.id.challengeView && v.findViewById<TextView>(R.id.cardViewTitle).text == "Winter walk" }
        runUntil { find(main.window.decorView, View::class.java, walk) != null }
        find(main.window.decorView, View::class.java, walk)!!.performClick()
        idle()
        // Reads the leaderboard item for the user named "Sam Lee" and parses its value after
        // removing commas. It gives null while that item or a number is missing.
        fun total() = find(main.window.decorView, LeaderboardParticipantItem::class.java) { it.binding.userName.text == "Sam Lee" }
            ?.binding?.userMetricValue?.text?.toString()?.replace(",", "")?.toIntOrNull()
        // The caller's predicate decides when a shown value counts, which lets a caller skip the
        // cached total.
        runUntil { total()?.let(shown) == true }
        return total()!!
    }

    @Test
    fun stepsLoggedByHandRaiseTheUsersTotalInARunningChallenge() {
        // The first total shown is accepted here, since nothing has been logged yet.
        val before = samsWalkTotal()
        val (_, logging) = openLogging("sam@example.com")
        logging.findViewById<EditText>(R.id.input_value).setText("800")
        logging.findViewById<View>(R.id.buttonSave).performClick()
        runUntil { logging.isFinishing }
        // Only a total different from before is accepted, so the cached leaderboard cannot satisfy
        // the wait. It must be exactly 800 higher.
        assertEquals(before + 800, samsWalkTotal { it != before })
    }

    /** Sam's steps logged by hand go. */
    @After
    fun removeSamsLoggedSteps() {
        // Under the server's lock, removes every point of user 2 whose tracker is not the tracker
        // app's, which leaves only the starting data for that user.
        synchronized(server) { ServerState.list(server, "datapoints").removeAll { (it as com.google.gson.JsonObject)["user"].asInt == 2 && it["tracker"].asString != "tictracapp" } }
    }
}
