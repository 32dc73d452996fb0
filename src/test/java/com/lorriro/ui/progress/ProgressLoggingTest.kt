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
 * pickers, a duration the logging refuses).
 */
@RunWith(RobolectricTestRunner::class)
class ProgressLoggingTest : AppStart() {

    /** The tab's row [position] (0 steps, 1 weight, 2 active minutes), then its details. */
    private fun detailsOfRow(position: Int): ProgressDetailActivity {
        val main = startMainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_progress
        idle()
        val list = main.findViewById<RecyclerView>(R.id.targetList)
        runUntil { (list.adapter?.itemCount ?: 0) > position }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        val details = Robolectric.buildActivity(ProgressDetailActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        runUntil { details.findViewById<TextView>(R.id.progress).text.isNotEmpty() }
        return details
    }

    /** The row's details, then "log data". */
    private fun logFromRow(position: Int): CustomLoggingDataActivity {
        val details = detailsOfRow(position)
        details.findViewById<View>(R.id.logDataButton).performClick()
        val logging = Robolectric.buildActivity(CustomLoggingDataActivity::class.java,
            shadowOf(details).nextStartedActivityForResult.intent).setup().get()
        runUntil { logging.findViewById<View?>(R.id.date_indicator) != null }
        idle()
        return logging
    }

    /** alex@'s points of [dataformat] that were logged by hand. */
    private fun manualPoints(dataformat: String): List<JsonObject> = ServerState.list(server, "datapoints")
        .map { it.asJsonObject }
        .filter { it.get("user").asInt == 1 && it.get("dataformat").asString == dataformat && it.get("tracker").asString != "tictracapp" }

    private fun save(logging: CustomLoggingDataActivity) {
        logging.findViewById<View>(R.id.buttonSave).performClick()
        idle()
    }

    @Test
    fun aWeightSetOnTheRulerIsLogged() {
        val logging = logFromRow(1)
        val ruler = logging.findViewById<RecyclerView>(R.id.weight_view)
        val shown = logging.findViewById<TextView>(R.id.weight_text)
        val before = shown.text.toString()
        // twenty ticks to the right
        ruler.scrollBy(ruler.getChildAt(0).width * 20, 0)
        idle()
        assertTrue(shown.text.toString() != before)
        val weight = shown.text.toString().toFloat()
        val sent = manualPoints("weight").size
        save(logging)
        runUntil { logging.isFinishing }
        val logged = manualPoints("weight")
        assertEquals(sent + 1, logged.size)
        assertEquals(weight, logged.last().getAsJsonObject("metrics").getAsJsonObject("weight").get("value").asFloat, 0.01f)
    }

    /** The hours and minutes pickers, turned as a user turns them. */
    private fun turn(picker: NumberPicker, value: Int) {
        val old = picker.value
        picker.value = value
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, value)
    }

    @Test
    fun activeMinutesSetOnThePickersAreLogged() {
        val logging = logFromRow(2)
        turn(logging.findViewById(R.id.picker_hours), 1)
        turn(logging.findViewById(R.id.picker_minutes), 15)
        save(logging)
        runUntil { logging.isFinishing }
        val logged = manualPoints("activity")
        assertEquals(75f, logged.last().getAsJsonObject("metrics").getAsJsonObject("duration").get("value").asFloat, 0.01f)
    }

    @Test
    fun aDurationOfNoMinutesIsRefusedAndNothingIsSent() {
        val logging = logFromRow(2)
        turn(logging.findViewById(R.id.picker_hours), 0)
        turn(logging.findViewById(R.id.picker_minutes), 0)
        val sent = manualPoints("activity").size
        save(logging)
        val message = logging.findViewById<TextView?>(R.id.snackbar_text)
        assertEquals(logging.getString(R.string.log_data_invalid_input), message!!.text.toString())
        assertTrue(!logging.isFinishing)
        assertEquals(sent, manualPoints("activity").size)
    }

    @Test
    fun theWeightGoalSetOnTheRulerIsSaved() {
        val details = detailsOfRow(1)
        details.findViewById<View>(R.id.editTargetButton).performClick()
        val goal = Robolectric.buildActivity(com.lorriro.ui.goals.SetGoalActivity::class.java,
            shadowOf(details).nextStartedActivity).setup().get()
        runUntil { goal.findViewById<RecyclerView?>(R.id.rulerReyclerView)?.childCount ?: 0 > 0 }
        idle()
        val ruler = goal.findViewById<RecyclerView>(R.id.rulerReyclerView)
        // ten ticks of 0.5 kg to the right of the goal of 62 kg
        ruler.scrollBy(ruler.getChildAt(0).width * 10, 0)
        idle()
        goal.findViewById<View>(R.id.done_button).performClick()
        runUntil { goal.isFinishing }
        val widget = ServerState.list(server, "widgets").map { it.asJsonObject }.first { it.get("id").asInt == 2 }
        assertEquals(67f, widget.get("goal_value").asFloat, 0.01f)
    }
}
