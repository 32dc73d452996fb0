package com.lorriro.ui.plans

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.DialogFragment
import actionplan.progress.AllHabitsCheckedDialog
import actionplan.progress.DapFirstCheckDialog
import actionplan.progress.HabitProgressAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import actionplan.progress.HabitCardAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorriro.rest.model.lanmetix.Habit
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.lanmetix.ActionPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /**
     * The plans tab, then the card of [planId] tapped: the plan's screen once it shows and the load
     * its page asks for on resuming has answered (a later answer would end a check-off's dialogs).
     */
    private fun openPlan(planId: String, email: String = "alex@example.com"): ActionPlanActivity {
        val plan = tapPlan(planId, email)
        runUntil { plan.currentFragment?.view != null && !plan.loading && !plan.reloadPending }
        idle()
        return plan
    }

    /** The plans tab, [meanwhile] run once the card of [planId] shows, then the card tapped: the plan's screen as it starts. */
    private fun tapPlan(planId: String, email: String, meanwhile: () -> Unit = {}): ActionPlanActivity {
        val main = startMainScreen(email)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_plans
        idle()
        val list = main.findViewById<RecyclerView>(R.id.lanmeTixList)
        runUntil { (0 until list.childCount).any { list.getChildAt(it).tag == planId } }
        meanwhile()
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.tag == planId }.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val plan = Robolectric.buildActivity(ActionPlanActivity::class.java, intent).setup().get()
        idle()
        return plan
    }

    /** The user [userId] on "sleep-better" afresh (none of their check-offs), three days in, as the data has alex@ (user 1). */
    private fun onSleepBetter(userId: Int) {
        val tasks = ServerState.list(server, "completed_tasks")
        records("completed_tasks", "user" to userId, "plan" to "sleep-better").forEach { tasks.remove(it) }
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

    /**
     * [id] tapped in the plan's bar as a user taps it, once the page has put it in the bar's menu
     * (what a tap in the overflow list runs: the bar's menu hands it to the activity, then the page).
     */
    private fun tapMenuItem(plan: ActionPlanActivity, id: Int) {
        val bar = plan.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        runUntil { bar.menu.findItem(id)?.isVisible == true }
        bar.menu.performIdentifierAction(id, 0)
        idle()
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
        // The plan's first check-off by hand is celebrated, with the check-offs the habit still needs.
        val first = dialogShown(plan, DapFirstCheckDialog.TAG)
        assertEquals("2 more times today to finish this habit for today.",
            first.findViewById<TextView>(R.id.fist_check_description).text.toString())
        // The progress header: the habits in progress, none of the two required completed yet.
        assertEquals("0 of 2 habits completed", plan.binding.pageHeader.findViewById<TextView>(R.id.progress_text).text.toString())
        val header = plan.binding.pageHeader.findViewById<RecyclerView>(R.id.progress_recycler_view).adapter as HabitProgressAdapter
        assertEquals(listOf("No screens after 10pm", "Same bedtime"), header.items.map { it.name })
    }

    /** The dialog fragment [tag] of the plan's screen, once it shows. */
    private fun dialogShown(plan: ActionPlanActivity, tag: String): android.app.Dialog {
        runUntil { (plan.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (plan.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
    }

    /** jo@ has three habits in progress, two checked off by hand today: the third's check-off celebrates the day. */
    @Test
    fun checkingOffTheDaysLastOpenHabitCelebratesTheDay() {
        val started = org.threeten.bp.LocalDate.now().minusDays(3).toString() + "T08:00:00+0000"
        val today = org.threeten.bp.LocalDate.now().toString()
        val progress = ServerState.list(server, "plan_progress")
        records("plan_progress", "user" to 3, "plan" to "sleep-better").forEach { progress.remove(it) }
        progress.add(com.google.gson.JsonParser.parseString("""{"user": 3, "plan": "sleep-better", "date_joined": "$started",
            "state": "joined", "privacy": "private", "level_num": 1, "level_started": "$started", "habit_progress": [${(1..3).joinToString {
            """{"habit_id": ${10 + it}, "date_started": "$started", "in_progress": true, "slot_number": $it, "recommended_habit_ids": []}""" }}]}"""))
        for (habit in 12..13) ServerState.list(server, "completed_tasks").add(com.google.gson.JsonParser.parseString("""{"id": ${9100 + habit},
            "user": 3, "plan": "sleep-better", "habit": $habit, "date_completed": "$today", "created": "${today}T07:00:00+0000"}"""))
        val plan = openPlan("sleep-better", "jo@example.com")
        habitCard(plan, "No screens after 10pm").findViewById<View>(R.id.habit_done_button).performClick()
        runUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            plan.supportFragmentManager.findFragmentByTag(AllHabitsCheckedDialog.TAG) != null
        }
        assertEquals(plan.getString(R.string.habit_card_all_checked_title),
            dialogShown(plan, AllHabitsCheckedDialog.TAG).findViewById<TextView>(R.id.habit_done_title).text.toString())
        // Not the plan's first check-off by hand: no first check-off dialog.
        assertEquals(null, plan.supportFragmentManager.findFragmentByTag(DapFirstCheckDialog.TAG))
    }

    @Test
    fun aPlanNotYetJoinedShowsItsDetailsAndIsJoined() {
        val plan = openPlan("move-more", "sam@example.com")
        assertTrue(plan.currentFragment is actionplan.progress.ActionPlanDetailsFragment)
        // The details page shows the plan's description (the code shows no levels or habits there).
        assertEquals("Build activity into every day.", plan.findViewById<TextView>(R.id.dap_details_description).text.toString())
        // Its share item sends the plan's link through the chooser.
        assertEquals("Move more", plan.supportActionBar!!.title.toString())
        tapMenuItem(plan, R.id.action_share)
        val chooser = shadowOf(plan).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith("Join me on the Move more plan: ") && shared.endsWith("/action-plans/move-more/"))
        plan.findViewById<View>(R.id.action_button).performClick()
        runUntil { records("plan_progress", "user" to 2, "plan" to "move-more", "state" to "joined").isNotEmpty() }
        assertEquals(1, records("plan_progress", "user" to 2, "plan" to "move-more", "state" to "joined").size)
        // the app has the answer (its waiting dialog closes with the test's windows otherwise)
        runUntil { plan.binding.actionButton.visibility == View.GONE }
    }

    @Test
    fun aJoinedPlanIsLeftFromItsMenuAfterTheConfirmation() {
        onSleepBetter(3)
        val plan = openPlan("sleep-better", "jo@example.com")
        tapMenuItem(plan, R.id.action_delete_action_plan)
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
        // the screen turns while the dialog is open: nothing breaks, and the rebuilt page opens it again
        plan.recreate()
        idle()
        val turned = ShadowDialog.getLatestDialog().ownerActivity as ActionPlanActivity
        runUntil { turned.currentFragment?.view != null && !turned.loading && !turned.reloadPending }
        habitCard(turned, "Same bedtime").findViewById<View>(R.id.habit_missed_day_container).performClick()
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

    /**
     * sam@ did "No screens after 10pm" (three times needed) on two days before: today's check-off
     * completes the habit on the server, and the progress header counts it, the plan not yet done.
     */
    @Test
    fun aCheckOffThatCompletesAHabitMovesThePlansProgress() {
        onSleepBetter(2)
        try {
            for (daysAgo in 2..3) {
                ServerState.list(server, "completed_tasks").add(com.google.gson.JsonParser.parseString("""{"id": ${9200 + daysAgo},
                    "user": 2, "plan": "sleep-better", "habit": 11, "service": "manual",
                    "date_completed": "${org.threeten.bp.LocalDate.now().minusDays(daysAgo.toLong())}", "created": "${org.threeten.bp.LocalDate.now()}T07:00:00+0000"}"""))
            }
            val plan = openPlan("sleep-better", "sam@example.com")
            val progressText = plan.binding.pageHeader.findViewById<TextView>(R.id.progress_text)
            assertEquals("0 of 2 habits completed", progressText.text.toString())
            habitCard(plan, "No screens after 10pm").findViewById<View>(R.id.habit_done_button).performClick()
            runUntil {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                progressText.text.toString() == "1 of 2 habits completed"
            }
            assertEquals("1 of 2 habits completed", progressText.text.toString())
            assertEquals(listOf(11), records("plan_progress", "user" to 2, "plan" to "sleep-better")[0].getAsJsonArray("habit_progress")
                .map { it.asJsonObject }.filter { it.has("date_completed") }.map { it.get("habit_id").asInt })
            assertEquals(listOf(12), habitsInProgress(2))
            assertEquals("joined", records("plan_progress", "user" to 2, "plan" to "sleep-better")[0].get("state").asString)
        } finally {
            records("completed_tasks", "user" to 2, "plan" to "sleep-better").forEach { ServerState.list(server, "completed_tasks").remove(it) }
            records("plan_progress", "user" to 2, "plan" to "sleep-better").forEach { ServerState.list(server, "plan_progress").remove(it) }
        }
    }

    /** A plan gone from the server between the list and the tap: its screen shows the server's message and closes. */
    @Test
    fun aPlanTheServerNoLongerHasShowsTheServersMessageAndCloses() {
        val moveMore = records("action_plans", "id" to "move-more")[0]
        try {
            val plan = tapPlan("move-more", "sam@example.com") { moveMore.addProperty("id", "move-more-withdrawn") }
            val snackbar = { plan.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
            runUntil { snackbar() != null }
            assertEquals("The plan was not found.", snackbar())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(plan.isFinishing)
        } finally {
            moveMore.addProperty("id", "move-more")
        }
    }

    /** alex@'s focus has a habit journey: the tab lists his habits, where he checks one off for today. */
    private fun journeyTab(email: String = "alex@example.com"): Pair<com.lorriro.feature.main.MainActivity, RecyclerView> {
        val main = startMainScreen(email)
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
        // the answer reaches the button on the main thread, which shows it done: undo takes taps
        runUntil { card.findViewById<View>(R.id.habitUndoButton).isEnabled }
        assertFalse(card.findViewById<View>(R.id.habitDoneButton).isEnabled)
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

    /** jo@'s focus "pregnancy" has a first-generation journey: a behaviour's action opens its linked article. */
    @Test
    fun aJourneyActionsLinkedArticleOpens() {
        // The class's server outlives the test: jo@'s focus goes back afterwards.
        val jo = records("users", "email" to "jo@example.com")[0]
        jo.addProperty("journey_focus", "pregnancy")
        try {
            val (main, list) = journeyTab("jo@example.com")
            runUntil { (0 until list.childCount).any { shows(list.getChildAt(it), "Breathe for five minutes") } }
            val card = (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it, "Breathe for five minutes") }
            card.findViewById<View>(R.id.find_out_why).performClick()
            val article = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, article.action)
            assertEquals(server.url() + "articles/breathing/", article.dataString)
        } finally {
            jo.addProperty("journey_focus", "")
        }
    }

    /** A plan meant for other foci: the plan's refused load opens the forbidden screen, which names the user's own focus. */
    @Test
    fun aPlanMeantForOtherFociOpensTheForbiddenScreenNamingTheUsersFocus() {
        val plan = records("action_plans", "id" to "sleep-better")[0]
        plan.add("foci", JsonArray().apply { add("diabetes") })
        try {
            val main = startMainScreen("alex@example.com")
            main.startActivity(ActionPlanActivity.createIntent(main, "sleep-better"))
            val planScreen = Robolectric.buildActivity(ActionPlanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            runUntil { planScreen.isFinishing }
            val forbidden = Robolectric.buildActivity(ForbiddenPlanActivity::class.java, shadowOf(planScreen).nextStartedActivity).setup().get()
            assertEquals("This plan is not open to you", forbidden.binding.headline.text.toString())
            val named = forbidden.getString(R.string.not_suitable_plan, "Managing stress")
            runUntil { forbidden.binding.messageView.text.toString() == named }
            assertEquals(named, forbidden.binding.messageView.text.toString())
            forbidden.binding.backToPlans.performClick()
            assertTrue(forbidden.isFinishing)
        } finally {
            plan.remove("foci")
        }
    }
}
