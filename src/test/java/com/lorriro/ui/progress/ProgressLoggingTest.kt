/*
 * Drives the progress screens under Robolectric the way a user would, then checks what the server
 * state holds afterwards. detailsOfRow finds a widget row by its label in the tab's TargetAdapter,
 * taps it, and builds ProgressDetailActivity from the intent the main screen recorded. logFromRow
 * goes one step further, to CustomLoggingDataActivity. Most logging tests count user 1's
 * hand-logged points of one data format through manualPoints before saving, and compare the count
 * after. Widgets that the starting data lacks (sleep, HbA1c) are added to the server's widget list
 * before the tab opens, so that the loaded list includes them.
 */
package com.lorriro.ui.progress

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.lorriro.ui.dashboard.ProgressDetailActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.logdata.CustomLoggingDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ServerState
import java.time.Duration

/**
 * From the progress tab through a widget's details, as the signed-in alex@ does it: the weight goal
 * set on the ruler; data logged by hand (a weight set on the ruler, active minutes on the duration
 * pickers, a night's sleep by its times, an HbA1c reading, a logged weight edited from the
 * widget's values; a duration and a night that the logging refuses).
 */
@RunWith(RobolectricTestRunner::class)
class ProgressLoggingTest : AppStart() {

    /** The tab's row of the widget [label] (the data's: "Daily steps", "Weight", "Active minutes"), then its details. */
    private fun detailsOfRow(label: String): ProgressDetailActivity {
        val main = startMainScreen()
        // Selecting the menu item switches to the progress tab, and idle lets that switch and its
        // first load run.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_progress
        idle()
        val list = main.findViewById<RecyclerView>(R.id.targetList)
        // The safe cast keeps this check false while the adapter is still missing or not yet a
        // TargetAdapter, instead of throwing.
        runUntil { (list.adapter as? com.lorriro.feature.target.TargetAdapter)?.widgets?.any { it.goalLabel == label } == true }
        // The adapter index is also the list position, so it is used both to scroll and to find
        // the view holder.
        val position = (list.adapter as com.lorriro.feature.target.TargetAdapter).widgets.indexOfFirst { it.goalLabel == label }
        list.scrollToPosition(position)
        // Advancing the main looper's clock by two seconds gets past the row's tap guard, and it
        // lets the scrolled row lay out so that the lookup below finds a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The !! makes the test fail at this point if the row is still not laid out.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        // Robolectric does not start the next activity on its own: the shadow records the intent
        // that was started for a result, and setup() takes the new activity through create, start
        // and resume.
        val details = Robolectric.buildActivity(ProgressDetailActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        // An empty progress text means the details have not loaded their value yet.
        runUntil { details.findViewById<TextView>(R.id.progress).text.isNotEmpty() }
        return details
    }

    /** The row's details, then "log data". */
    private fun logFromRow(label: String): CustomLoggingDataActivity {
        val details = detailsOfRow(label)
        // The details screen starts logging for a result, so the intent is read from
        // nextStartedActivityForResult.
        details.findViewById<View>(R.id.logDataButton).performClick()
        val logging = Robolectric.buildActivity(CustomLoggingDataActivity::class.java,
            shadowOf(details).nextStartedActivityForResult.intent).setup().get()
        // The nullable type argument lets the lookup return null until the entry layout is
        // inflated, so the check does not throw.
        runUntil { logging.findViewById<View?>(R.id.date_indicator) != null }
        idle()
        return logging
    }

    /** alex@'s points of [dataformat] that were logged by hand. */
    private fun manualPoints(dataformat: String): List<JsonObject> = ServerState.list(server, "datapoints")
        .map { it.asJsonObject }
        .filter { it.get("user").asInt == 1 && it.get("dataformat").asString == dataformat && it.get("tracker").asString != "tictracapp" }

    /**
     * Only clicks and idles. Callers that expect a save wait for isFinishing, and callers that
     * expect a refusal check right away that the screen is still open.
     */
    private fun save(logging: CustomLoggingDataActivity) {
        logging.findViewById<View>(R.id.buttonSave).performClick()
        idle()
    }

    @Test
    fun aWeightSetOnTheRulerIsLogged() {
        val logging = logFromRow("Weight")
        val ruler = logging.findViewById<RecyclerView>(R.id.weight_view)
        val shown = logging.findViewById<TextView>(R.id.weight_text)
        val before = shown.text.toString()
        // twenty ticks to the right
        ruler.scrollBy(ruler.getChildAt(0).width * 20, 0)
        // Idling lets the ruler settle and update the shown text before it is read.
        idle()
        assertTrue(shown.text.toString() != before)
        // Parses the text as a plain decimal, so the check below compares against exactly what the
        // user saw.
        val weight = shown.text.toString().toFloat()
        val sent = manualPoints("weight").size
        save(logging)
        // The screen finishing is the sign that the save completed.
        runUntil { logging.isFinishing }
        val logged = manualPoints("weight")
        // Exactly one new point, and its weight matches the ruler's value within 0.01.
        assertEquals(sent + 1, logged.size)
        assertEquals(weight, logged.last().getAsJsonObject("metrics").getAsJsonObject("weight").get("value").asFloat, 0.01f)
    }

    /** A view link opens a new weight entry; with the user's units not cached yet, it shows once they load. */
    @Test
    fun aViewLinkOpensAWeightEntryOnceTheUnitsLoad() {
        val main = startMainScreen()
        // Clearing this preference leaves no cached units, so the entry has to wait for the units
        // to load before it can show.
        main.getSharedPreferences("account_unit_preference", android.content.Context.MODE_PRIVATE).edit().clear().commit()
        // A bare ACTION_VIEW intent with a link carries no widget extras, and the screen answers
        // it with a weight entry.
        val logging = Robolectric.buildActivity(CustomLoggingDataActivity::class.java,
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/log"))).setup().get()
        runUntil { logging.findViewById<View?>(R.id.weight_view) != null }
        assertTrue(logging.findViewById<View?>(R.id.weight_view) != null)
    }

    /** A view link handed to the open logging screen opens a weight entry in place of the one it shows. */
    @Test
    fun aViewLinkHandedToTheOpenScreenReplacesItsEntry() {
        // Starting from active minutes makes the first entry a duration one (with pickers), so the
        // later switch to a weight ruler can be seen.
        val details = detailsOfRow("Active minutes")
        details.findViewById<View>(R.id.logDataButton).performClick()
        // The controller is kept, not just its activity, so that newIntent can deliver a second
        // intent to the same open screen.
        val controller = Robolectric.buildActivity(CustomLoggingDataActivity::class.java,
            shadowOf(details).nextStartedActivityForResult.intent).setup()
        runUntil { controller.get().findViewById<View?>(R.id.picker_hours) != null }
        // Robolectric's newIntent passes the intent to the running activity's onNewIntent.
        controller.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/log")))
        runUntil { controller.get().findViewById<View?>(R.id.weight_view) != null }
        assertTrue(controller.get().findViewById<View?>(R.id.weight_view) != null)
    }

    /** The hours and minutes pickers, turned as a user turns them. */
    private fun turn(picker: NumberPicker, value: Int) {
        val old = picker.value
        // Setting the value in code does not fire the change listener, so the listener stored on
        // the shadow is called by hand with the old and the new value.
        picker.value = value
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, value)
    }

    @Test
    fun activeMinutesSetOnThePickersAreLogged() {
        val logging = logFromRow("Active minutes")
        turn(logging.findViewById(R.id.picker_hours), 1)
        // 1 hour and 15 minutes is 1 × 60 + 15 = 75 minutes, the value expected under the duration
        // metric.
        turn(logging.findViewById(R.id.picker_minutes), 15)
        save(logging)
        runUntil { logging.isFinishing }
        val logged = manualPoints("activity")
        assertEquals(75f, logged.last().getAsJsonObject("metrics").getAsJsonObject("duration").get("value").asFloat, 0.01f)
    }

    @Test
    fun aDurationOfNoMinutesIsRefusedAndNothingIsSent() {
        val logging = logFromRow("Active minutes")
        // Zero hours and zero minutes is a duration of 0, which the save refuses.
        turn(logging.findViewById(R.id.picker_hours), 0)
        turn(logging.findViewById(R.id.picker_minutes), 0)
        val sent = manualPoints("activity").size
        save(logging)
        // The refusal is read from the snackbar's text view; save() has already idled, so the
        // snackbar is shown by now.
        val message = logging.findViewById<TextView?>(R.id.snackbar_text)
        assertEquals(logging.getString(R.string.log_data_invalid_input), message!!.text.toString())
        assertTrue(!logging.isFinishing)
        // The count of activity points is unchanged, so nothing reached the server.
        assertEquals(sent, manualPoints("activity").size)
    }

    @Test
    fun theWeightGoalSetOnTheRulerIsSaved() {
        val details = detailsOfRow("Weight")
        details.findViewById<View>(R.id.editTargetButton).performClick()
        // Editing the goal uses a plain start, not one for a result, so the intent comes from
        // nextStartedActivity.
        val goal = Robolectric.buildActivity(com.lorriro.ui.goals.SetGoalActivity::class.java,
            shadowOf(details).nextStartedActivity).setup().get()
        // A child count above zero means the ticks are laid out and there is a width to scroll by.
        runUntil { goal.findViewById<RecyclerView?>(R.id.rulerReyclerView)?.childCount ?: 0 > 0 }
        idle()
        val ruler = goal.findViewById<RecyclerView>(R.id.rulerReyclerView)
        // ten ticks of 0.5 kg to the right of the goal of 62 kg
        ruler.scrollBy(ruler.getChildAt(0).width * 10, 0)
        idle()
        goal.findViewById<View>(R.id.done_button).performClick()
        runUntil { goal.isFinishing }
        val widget = ServerState.list(server, "widgets").map { it.asJsonObject }.first { it.get("id").asInt == 2 }
        // 62 + 10 × 0.5 = 67, the goal_value expected on the server's widget with id 2.
        assertEquals(67f, widget.get("goal_value").asFloat, 0.01f)
    }

    /** alex@ with a sleep widget as well, as adding it from the templates gives. */
    private fun logSleep(): CustomLoggingDataActivity {
        val widgets = ServerState.list(server, "widgets")
        // The id check keeps a second call from adding the sleep widget again while the list still
        // holds it.
        if (widgets.none { it.asJsonObject.get("id").asInt == 99 }) {
            // deepCopy leaves the template itself unchanged when the id and user are set on the
            // copy.
            widgets.add(ServerState.list(server, "widget_templates").map { it.asJsonObject }
                .first { it.get("dataformat_id").asString == "sleep" }.deepCopy().apply { addProperty("id", 99); addProperty("user", 1) })
        }
        return logFromRow("Sleep")
    }

    /** The clock icon of a sleep field, then the time picked in its dialog. */
    private fun pickTime(logging: CustomLoggingDataActivity, icon: Int, hour: Int, minute: Int) {
        logging.findViewById<View>(icon).performClick()
        // Robolectric tracks the last shown dialog, which the clock icon's click has just opened.
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.TimePickerDialog
        picker.updateTime(hour, minute)
        // Clicking the positive button confirms the time, as OK would, and idle lets the sleep
        // field update.
        picker.onClick(picker, android.content.DialogInterface.BUTTON_POSITIVE)
        idle()
    }

    @Test
    fun aNightsSleepIsLoggedByItsTimes() {
        val logging = logSleep()
        pickTime(logging, R.id.icon_time_sleep, 23, 0)
        pickTime(logging, R.id.icon_time_wake, 7, 30)
        val sent = manualPoints("sleep").size
        save(logging)
        runUntil { logging.isFinishing }
        val logged = manualPoints("sleep")
        assertEquals(sent + 1, logged.size)
        // 23:00 to 07:30 the next morning is 8 h 30 min = 510 minutes. The first metric is read
        // whatever its key.
        assertEquals(510f, logged.last().getAsJsonObject("metrics").entrySet().first().value.asJsonObject.get("value").asFloat, 0.01f)
    }

    @Test
    fun aWakeTimeBeforeTheSleepTimeIsRefused() {
        val logging = logSleep()
        // asleep at 23:00 on the day of waking at 07:30
        pickTime(logging, R.id.icon_time_sleep, 23, 0)
        pickTime(logging, R.id.icon_time_wake, 7, 30)
        // Moving the sleep date onto the wake day puts 23:00 after the 07:30 wake time.
        logging.findViewById<View>(R.id.icon_date_sleep).performClick()
        val day = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        val wake = logging.findViewById<com.lorriro.ui.logdata.widgets.views.DateTimeLogSleep>(R.id.log_sleep).calendarWake
        // DatePickerDialog months run from 0 while java.time's monthValue runs from 1, hence the
        // minus one.
        day.updateDate(wake.year, wake.monthValue - 1, wake.dayOfMonth)
        day.onClick(day, android.content.DialogInterface.BUTTON_POSITIVE)
        idle()
        val sent = manualPoints("sleep").size
        save(logging)
        // The screen stays open and no sleep point is added.
        assertTrue(!logging.isFinishing)
        assertEquals(sent, manualPoints("sleep").size)
    }

    @Test
    fun anHbA1cReadingIsLogged() {
        // alex@ with an HbA1c widget as well
        val widgets = ServerState.list(server, "widgets")
        // The label "HbA1c" is what logFromRow looks for. The range 4 to 15 in steps of 0.1 admits
        // the 6.4 entered below.
        widgets.add(com.google.gson.JsonParser.parseString("""{"id": 98, "user": 1, "widget_type": "goal",
            "dataformat_id": "hba1c", "metric_id": "hba1c", "start_value": 0, "goal_value": 6, "units_id": "percentage_percentage",
            "range_min": 4, "range_max": 15, "range_increment": 0.1, "goal_label": "HbA1c", "aggregation": "latest"}"""))
        val logging = logFromRow("HbA1c")
        logging.findViewById<android.widget.EditText>(R.id.input_value).setText("6.4")
        val sent = manualPoints("hba1c").size
        save(logging)
        runUntil { logging.isFinishing }
        // Takes the HbA1c widget out again once the save is done, so later tabs list only the
        // starting widgets.
        widgets.remove(widgets.first { it.asJsonObject.get("id").asInt == 98 })
        val logged = manualPoints("hba1c")
        assertEquals(sent + 1, logged.size)
        assertEquals(6.4f, logged.last().getAsJsonObject("metrics").getAsJsonObject("hba1c").get("value").asFloat, 0.01f)
    }

    @Test
    fun aLoggedWeightIsEditedFromTheWidgetsValues() {
        val details = detailsOfRow("Weight")
        // viewAllDataButton opens the widget's values with a plain start.
        details.findViewById<View>(R.id.viewAllDataButton).performClick()
        val history = Robolectric.buildActivity(com.lorriro.feature.progress.widgets.history.WidgetHistoryActivity::class.java,
            shadowOf(details).nextStartedActivity).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.historyList)
        // A row whose value text starts with "64.2" is the logged weight to edit. Rows without
        // that view count as no match instead of throwing.
        val weight = { row: View -> row.findViewById<TextView?>(R.id.quaternary)?.text?.startsWith("64.2") == true }
        runUntil { (0 until rows.childCount).any { weight(rows.getChildAt(it)) } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first(weight).findViewById<View>(R.id.secondary).performClick()
        // The secondary view on a row opens its edit screen with a plain start.
        val edit = Robolectric.buildActivity(CustomLoggingDataActivity::class.java, shadowOf(history).nextStartedActivity).setup().get()
        runUntil { edit.findViewById<View?>(R.id.weight_view) != null }
        idle()
        val ruler = edit.findViewById<RecyclerView>(R.id.weight_view)
        // ten ticks of 0.1 kg to the right
        ruler.scrollBy(ruler.getChildAt(0).width * 10, 0)
        idle()
        save(edit)
        runUntil { edit.isFinishing }
        // The edited value is read from the point with id 6, which is expected to hold 65.2 after
        // the edit.
        val point = ServerState.list(server, "datapoints").map { it.asJsonObject }.first { it.get("id").asInt == 6 }
        assertEquals(65.2f, point.getAsJsonObject("metrics").getAsJsonObject("weight").get("value").asFloat, 0.01f)
    }
}
