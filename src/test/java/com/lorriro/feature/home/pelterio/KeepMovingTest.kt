package com.lorriro.feature.home.pelterio

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorriro.feature.home.pelterio.details.PelteRioDetailsScreenAdapter
import com.lorriro.LorriroApp
import com.lorriro.feature.main.MainActivity
import app.di.AppComponentImpl
import app.pelterio.ScreenComponent
import org.robolectric.RuntimeEnvironment
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleDiscreteSeekbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubserver.ServerState
import stubserver.TrackerStates
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * The weekly activity target's screens as Alex (user 1, a web tracker connected, target 150 minutes)
 * reaches them: the home tab's keep-moving card, its details, the history of past weeks, the
 * target change, and the card's suggestion of a higher target, against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class KeepMovingTest : AppStart() {

    private val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

    /** Alex's web tracker is connected; Alex's activity is only what each test logs (the starting data's workouts go). */
    @Before
    fun aConnectedTrackerAndOnlyTheTestsActivity() {
        TrackerStates.setConnected(server, 1, "tictracweb", "connected")
        synchronized(server) { ServerState.list(server, "datapoints").removeAll { (it as JsonObject)["dataformat"].asString == "activity" } }
    }

    /** The target changes and declines of today go, and the tests' workouts. */
    @After
    fun forgetTodaysChanges(): Unit = synchronized(server) {
        ServerState.list(server, "weekly_targets").removeAll { (it as JsonObject)["from"].asString == LocalDate.now().toString() }
        ServerState.list(server, "weekly_target_declines").removeAll { true }
        ServerState.list(server, "datapoints").removeAll { (it as JsonObject)["id"].asLong >= 900 }
        Unit
    }

    /** Alex's tracker logged a workout of [minutes] on [day]. */
    private fun logWorkout(day: LocalDate, minutes: Int) = synchronized(server) {
        val points = ServerState.list(server, "datapoints")
        points.add(JsonParser.parseString("""{"id": ${900 + points.size()}, "user": 1, "tracker": "tictracweb",
            "dataformat": "activity", "timestamp": "${day}T12:00:00+0000", "timezone": "Europe/London",
            "metrics": {"duration": {"value": "$minutes", "units": "duration_minutes"}, "activity_type": {"value": "running"}}}"""))
    }

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    private fun destination(main: MainActivity) = mainNavHost(main).navController.currentDestination!!.id

    /** The home tab ([main]'s, or a new start's), scrolled down to the keep-moving card, once the card shows the target. */
    private fun homeCard(main: MainActivity = startMainScreen()): MainActivity {
        main.findViewById<RecyclerView>(R.id.homeView).scrollToPosition(2)
        runUntil { main.findViewById<TextView?>(R.id.subtitle)?.text?.isNotEmpty() == true }
        return main
    }

    /** Last week's 300 minutes passed the target by far: the card, once it suggests a higher target. */
    private fun suggestionCard(): Pair<MainActivity, View> {
        logWorkout(monday.minusDays(5), 300)
        val main = homeCard()
        val suggestion = main.findViewById<View>(R.id.changeTargetSuggestion)
        runUntil { suggestion.visibility == View.VISIBLE }
        idle()
        assertEquals(View.VISIBLE, suggestion.visibility)
        return main to suggestion
    }

    /** The target change the server stored for Alex today. */
    private fun savedToday(): JsonObject = ServerState.list(server, "weekly_targets").map { it as JsonObject }
        .single { it["user"].asLong == 1L && it["from"].asString == LocalDate.now().toString() }

    /** The card's ring opens the details; returns their list once its rows are in. */
    private fun openDetails(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.weeklyProgress).performClick()
        idle()
        assertEquals(R.id.pelteRioDetailsFragment, destination(main))
        val list = main.findViewById<RecyclerView>(R.id.pelteRioView)
        runUntil { (list.adapter as? PelteRioDetailsScreenAdapter)?.itemCount ?: 0 > 0 }
        idle()
        return list
    }

    /**
     * The card's ring shows the week's minutes against the target; the details list the three
     * weeks before this one, newest first; their last card (the WHO's recommendation) leads to all
     * the past weeks, in the server's order (oldest first).
     */
    @Test
    fun theHistoryListsThePastWeeksWithTheirMinutesAgainstTheTarget() {
        logWorkout(monday.minusWeeks(3).plusDays(1), 95)
        logWorkout(LocalDate.now(), 40)
        val launcher = launchSignedIn()
        val ring = { main: MainActivity -> main.findViewById<TextView>(R.id.weeklyProgress).text.toString() }
        // opened while the server holds its answers: the default target, then the week's minutes
        val main = synchronized(server) {
            openMainScreen(launcher).also {
                it.findViewById<RecyclerView>(R.id.homeView).scrollToPosition(2)
                idle()
                assertEquals("0/150\nmins per week\n", ring(it))
            }
        }
        homeCard(main)
        assertEquals("40/150\nmins per week\n", ring(main))
        val details = openDetails(main)
        // the rows may still grow while the trackers' data comes in: scrolled to the last one that shows
        runUntil {
            details.scrollToPosition(details.adapter!!.itemCount - 1)
            details.findViewById<View?>(R.id.moreBtn) != null
        }
        val previousWeeks = { (details.adapter as PelteRioDetailsScreenAdapter).currentList
            .filterIsInstance<ScreenComponent.WeeklyProgressItem>().filterNot { it.isCurrentWeek }.map { it.startDate } }
        runUntil { previousWeeks().isNotEmpty() }
        assertEquals((1L..3L).map { monday.minusWeeks(it).toString() }, previousWeeks())
        details.findViewById<View>(R.id.moreBtn).performClick()
        idle()
        assertEquals(R.id.pelteRioHistoryFragment, destination(main))
        val history = main.findViewById<RecyclerView>(R.id.history)
        runUntil { history.adapter !is ui.shimmer.ShimmerAdapter && history.adapter!!.itemCount >= 4 }
        history.scrollToPosition(history.adapter!!.itemCount - 4)
        idle()
        val rows = (0 until history.childCount).map { texts(history.getChildAt(it)).joinToString(" ") }
        assertTrue(rows.toString(), rows.any { "95 of 150 active minutes" in it })
        assertTrue(rows.toString(), rows.any { "0 of 150 active minutes" in it })
    }

    /** The week's options lead to the change; the seek bar starts at the target, the chosen value is saved. */
    @Test
    fun changeTargetSavesTheChosenTarget() {
        val main = homeCard()
        val details = openDetails(main)
        details.findViewById<View>(R.id.optionsButton).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.set_weekly_target))
        idle()
        assertEquals(R.id.changeTargetFragment, destination(main))
        val seekBar = main.findViewById<BubbleDiscreteSeekbar>(R.id.seekBar)
        assertEquals(150, seekBar.getValue())
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        idle()
        val chosen = main.findViewById<TextView>(R.id.weeklyTargetValue).text.toString().toInt()
        assertNotEquals(150, chosen)
        main.findViewById<View>(R.id.save).performClick()
        runUntil { destination(main) == R.id.pelteRioDetailsFragment }
        assertEquals(R.id.pelteRioDetailsFragment, destination(main))
        val saved = savedToday()
        assertEquals(chosen, saved["minutes"].asInt)
        assertEquals(false, saved["via_suggestion"].asBoolean)
    }

    /** The card suggests last week's 300 minutes and takes them. */
    @Test
    fun theCardSuggestsAHigherTargetAndAcceptingItSavesIt() {
        val (main, suggestion) = suggestionCard()
        assertEquals("You have reached your target. How about 300 minutes a week?",
            suggestion.findViewById<TextView>(R.id.suggestion).text.toString())
        suggestion.findViewById<View>(R.id.acceptTarget).performClick()
        runUntil { main.findViewById<TextView>(R.id.subtitle).text.contains("300") }
        assertEquals("Your weekly target: 300 active minutes", main.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals(true, savedToday()["via_suggestion"].asBoolean)
    }

    /**
     * Just after the user first connected a tracker, the card waits for its sync (the config's
     * sync_seconds) in place of the week's days; a tracker connected long ago makes nobody wait.
     */
    @Test
    fun theCardWaitsForTheSyncOnlyJustAfterTheFirstTrackerIsConnected() {
        val component = (RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl
        component.trackerConnectionPreferences().set(System.currentTimeMillis())
        val main = homeCard()
        idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.syncTrackersHolder).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.weekProgressHolder).visibility)
        component.trackerConnectionPreferences().set(System.currentTimeMillis() - 3_600_000)
        val later = homeCard()
        idle()
        assertEquals(View.VISIBLE, later.findViewById<View>(R.id.weekProgressHolder).visibility)
    }

    /**
     * Just after the first tracker was connected, the details wait for its sync; once the wait is
     * over, coming back to them loads everything again (here: the tracker, gone meanwhile).
     */
    @Test
    fun theDetailsWaitForTheSyncOnceThenLoadEverythingAgain() {
        val component = (RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl
        val main = homeCard()
        // the config's 900 seconds are nearly over: a few are left
        component.trackerConnectionPreferences().set(System.currentTimeMillis() - 896_000)
        val details = openDetails(main)
        val syncing = main.getString(R.string.msg_weekly_target_widget_sync)
        assertEquals(syncing, details.findViewById<TextView>(R.id.syncLabel).text.toString())
        runUntil { details.findViewById<TextView?>(R.id.syncLabel)?.text?.toString().let { it != null && it != syncing } }
        synchronized(server) { ServerState.list(server, "tracker_states").removeAll { (it as JsonObject)["user"].asLong == 1L } }

        // the rows may still change as the fresh history comes in: scrolled to the last one that shows
        runUntil {
            details.scrollToPosition(details.adapter!!.itemCount - 1)
            details.findViewById<View?>(R.id.moreBtn) != null
        }
        details.findViewById<View>(R.id.moreBtn).performClick()
        idle()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val again = main.findViewById<RecyclerView>(R.id.pelteRioView)
        runUntil { again.findViewById<View?>(R.id.connectTrackerHolder) != null }
        assertEquals(null, again.findViewById<View?>(R.id.syncLabel))
    }

    /** Keeping the current target declines the suggestion: the next start doesn't offer it again. */
    @Test
    fun aDeclinedSuggestionStaysDeclined() {
        val suggestion = suggestionCard().second
        suggestion.findViewById<View>(R.id.keepCurrentTarget).performClick()
        runUntil { ServerState.list(server, "weekly_target_declines").size() > 0 }
        assertEquals(View.GONE, suggestion.visibility)
        val again = homeCard()
        idle()
        assertEquals("Your weekly target: 150 active minutes", again.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals(View.GONE, again.findViewById<View>(R.id.changeTargetSuggestion).visibility)
    }
}
