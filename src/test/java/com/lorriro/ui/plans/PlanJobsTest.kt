package com.lorriro.ui.plans

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import actionplan.progress.HabitCardAdapter
import com.google.gson.JsonObject
import com.lorriro.rest.model.lanmetix.Habit
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.lanmetix.ActionPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import stubserver.ServerState
import java.time.Duration

/**
 * The plans tab's jobs from the signed-in start: a plan opened from the tab, today's habit checked
 * off, a plan joined, a plan left. The users here have no journey focus, so the tab lists the
 * action plans; a test puts its user on "sleep-better" (habits 11 and 12 in progress) as alex@ is.
 */
@RunWith(RobolectricTestRunner::class)
class PlanJobsTest : AppStart() {

    /** The plans tab, then the card of [planId] tapped: the plan's screen as it opens. */
    private fun openPlan(planId: String, email: String = "alex@example.com"): ActionPlanActivity {
        val main = startMainScreen(email)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_plans
        idle()
        val list = main.findViewById<RecyclerView>(R.id.lanmeTixList)
        runUntil { (0 until list.childCount).any { list.getChildAt(it).tag == planId } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.tag == planId }.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val plan = Robolectric.buildActivity(ActionPlanActivity::class.java, intent).setup().get()
        runUntil { plan.currentFragment?.view != null }
        idle()
        return plan
    }

    /** The user [userId] on "sleep-better" afresh, three days in, as the data has alex@ (user 1). */
    private fun onSleepBetter(userId: Int) {
        val progress = ServerState.list(server, "plan_progress")
        records("plan_progress", "user" to userId, "plan" to "sleep-better").forEach { progress.remove(it) }
        progress.add(records("plan_progress", "user" to 1, "plan" to "sleep-better")[0].deepCopy().apply { addProperty("user", userId) })
    }

    /** The habits of [userId]'s "sleep-better" that the server has in progress. */
    private fun habitsInProgress(userId: Int): List<Int> = records("plan_progress", "user" to userId, "plan" to "sleep-better")[0]
        .getAsJsonArray("habit_progress").map { it.asJsonObject }.filter { it.get("in_progress").asBoolean }.map { it.get("habit_id").asInt }

    private fun records(name: String, vararg match: Pair<String, Any>): List<JsonObject> =
        ServerState.list(server, name).map { it.asJsonObject }.filter { r ->
            match.all { (key, value) -> r.has(key) && r.get(key).asString == value.toString() }
        }

    /** The card of the habit [name] on the progress page, scrolled to as a user scrolls to it. */
    private fun habitCard(plan: ActionPlanActivity, name: String): View {
        val habits = plan.findViewById<RecyclerView>(R.id.habits_list)
        fun position() = (habits.adapter as HabitCardAdapter).items.orEmpty().indexOfFirst { (it as? Habit)?.name == name }
        runUntil { position() >= 0 }
        habits.scrollToPosition(position())
        idle()
        return habits.findViewHolderForAdapterPosition(position())!!.itemView
    }

    @Test
    fun aJoinedPlansHabitIsCheckedOffForTodayFromThePlansTab() {
        onSleepBetter(2)
        val plan = openPlan("sleep-better", "sam@example.com")
        assertTrue(plan.currentFragment is actionplan.progress.ActionPlanProgressFragment)
        val card = habitCard(plan, "No screens after 10pm")
        card.findViewById<View>(R.id.habit_done_button).performClick()
        // the check-off runs when the button's animation ends
        runUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            records("completed_tasks", "user" to 2, "habit" to 11).isNotEmpty()
        }
        assertEquals(1, records("completed_tasks", "user" to 2, "habit" to 11).size)
    }

    @Test
    fun aPlanNotYetJoinedShowsItsDetailsAndIsJoined() {
        val plan = openPlan("move-more", "sam@example.com")
        assertTrue(plan.currentFragment is actionplan.progress.ActionPlanDetailsFragment)
        plan.findViewById<View>(R.id.action_button).performClick()
        runUntil { records("plan_progress", "user" to 2, "plan" to "move-more", "state" to "joined").isNotEmpty() }
        assertEquals(1, records("plan_progress", "user" to 2, "plan" to "move-more", "state" to "joined").size)
    }

    @Test
    fun aJoinedPlanIsLeftFromItsMenuAfterTheConfirmation() {
        onSleepBetter(3)
        val plan = openPlan("sleep-better", "jo@example.com")
        plan.currentFragment!!.onOptionsItemSelected(RoboMenuItem(R.id.action_delete_action_plan))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { records("plan_progress", "user" to 3, "plan" to "sleep-better", "state" to "left").isNotEmpty() }
        assertEquals(1, records("plan_progress", "user" to 3, "plan" to "sleep-better", "state" to "left").size)
    }

    @Test
    fun aMissedDayIsCheckedOffThroughBackfill() {
        onSleepBetter(2)
        val plan = openPlan("sleep-better", "sam@example.com")
        habitCard(plan, "Same bedtime").findViewById<View>(R.id.habit_missed_day_container).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val yesterday = dialog.findViewById<android.view.ViewGroup>(R.id.backfill_list_container)!!.let { days ->
            val boxes = (0 until days.childCount).map { days.getChildAt(it) as android.widget.CheckBox }
            boxes.firstOrNull { it.text == plan.getString(R.string.yesterday) } ?: error(boxes.map { "${it.text} ${it.isEnabled}" }.toString())
        }
        yesterday.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val day = org.threeten.bp.LocalDate.now().minusDays(1).toString()
        runUntil { records("completed_tasks", "user" to 2, "habit" to 12, "date_completed" to day).isNotEmpty() }
        assertEquals(1, records("completed_tasks", "user" to 2, "habit" to 12, "date_completed" to day).size)
    }

    @Test
    fun aHabitIsChangedForOneThePlanOffers() {
        onSleepBetter(3)
        val plan = openPlan("sleep-better", "jo@example.com")
        habitCard(plan, "No screens after 10pm").findViewById<View>(R.id.habit_change_container).performClick()
        val change = Robolectric.buildActivity(com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity::class.java,
            shadowOf(plan).nextStartedActivityForResult.intent).setup().get()
        idle()
        // the next page: the habit the plan recommends in its place
        change.binding.habitPager.currentItem = 1
        idle()
        change.binding.commitButton.performClick()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        runUntil { change.isFinishing }
        assertEquals(listOf(12, 13), habitsInProgress(3).sorted())
    }

    /**
     * jo@ on "move-more" (one habit required: "Take the stairs", five times), done on each of the
     * last four days: today's check-off completes the plan, whose page then shows the habit mastered.
     */
    @Test
    fun theLastCheckOffCompletesThePlanAndItsMasteredHabitShows() {
        val started = org.threeten.bp.LocalDate.now().minusDays(5).toString() + "T08:00:00+0000"
        val progress = ServerState.list(server, "plan_progress")
        records("plan_progress", "user" to 3, "plan" to "move-more").forEach { progress.remove(it) }
        progress.add(com.google.gson.JsonParser.parseString("""{"user": 3, "plan": "move-more", "date_joined": "$started",
            "state": "joined", "privacy": "private", "level_num": 1, "level_started": "$started", "habit_progress": [
            {"habit_id": 21, "date_started": "$started", "in_progress": true, "slot_number": 1, "recommended_habit_ids": [22]}]}"""))
        for (daysAgo in 1..4) {
            ServerState.list(server, "completed_tasks").add(com.google.gson.JsonParser.parseString("""{"id": ${9000 + daysAgo},
                "user": 3, "plan": "move-more", "habit": 21, "service": "manual",
                "date_completed": "${org.threeten.bp.LocalDate.now().minusDays(daysAgo.toLong())}",
                "created": "${org.threeten.bp.LocalDate.now().minusDays(daysAgo.toLong())}T21:00:00+0000"}"""))
        }
        val plan = openPlan("move-more", "jo@example.com")
        habitCard(plan, "Take the stairs").findViewById<View>(R.id.habit_done_button).performClick()
        runUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            plan.currentFragment is actionplan.progress.ActionPlanCompletedFragment && plan.currentFragment!!.view != null
        }
        assertEquals("completed", records("plan_progress", "user" to 3, "plan" to "move-more")[0].get("state").asString)
        val mastered = plan.findViewById<android.view.ViewGroup>(R.id.completed_list_container)
        assertEquals(listOf("Take the stairs"), (0 until mastered.childCount)
            .map { mastered.getChildAt(it).findViewById<TextView>(R.id.habit_name).text.toString() })
    }

    /** alex@'s focus has a habit journey: the tab lists his habits, where he checks one off for today. */
    private fun journeyTab(): Pair<com.lorriro.feature.main.MainActivity, RecyclerView> {
        val main = startMainScreen("alex@example.com")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_plans
        idle()
        return main to main.findViewById(R.id.lanmeTixList)
    }

    private fun shows(view: View, text: String): Boolean = view is TextView && view.text.toString() == text ||
        view is android.view.ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }

    @Test
    fun aJourneyHabitIsCheckedOffForTodayFromThePlansTab() {
        val (_, list) = journeyTab()
        runUntil { (0 until list.childCount).any { shows(list.getChildAt(it), "Breathe for five minutes") } }
        val card = (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it, "Breathe for five minutes") }
        card.findViewById<View>(R.id.habitDoneButton).performClick()
        val today = org.threeten.bp.LocalDate.now().toString()
        runUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            records("habit_completions", "user" to 1, "habit" to "breathe", "date" to today).isNotEmpty()
        }
        assertEquals(1, records("habit_completions", "user" to 1, "habit" to "breathe", "date" to today).size)
    }

    @Test
    fun theJourneysRetakeLinkOpensTheAssessment() {
        val (main, list) = journeyTab()
        runUntil { list.findViewById<View?>(R.id.retake_assessment) != null }
        list.findViewById<View>(R.id.retake_assessment).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(com.lorriro.ui.assessments.AssessmentsActivity::class.java.name, next.component!!.className)
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == "hra" })
    }
}
