/*
 * Opens the Room database twice on the same file. It checks that widgets and step counter rows
 * survive a close, that inserting a widget with an existing id replaces its row, and that both
 * tables can be emptied. Every DAO call goes through off, which runs it on a fresh single-thread
 * executor and waits for the result. Suspend DAO calls are wrapped in runBlocking inside that
 * thread. widget builds a complete Widget in which only the id and goal vary.
 */
package com.lorriro.storage

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.storage.DatabaseMigrations
import com.lorriro.rest.model.Image
import com.lorriro.storage.model.DeviceStepCounterSensorData
import com.lorriro.storage.model.Widget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    // Built as the network module builds it: the "app-db" file with the app's migrations.
    private fun open(): AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, "app-db")
            .addMigrations(*DatabaseMigrations.MIGRATIONS)
            .build()

    // Room refuses the main thread, which is the test's thread under Robolectric.
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * The one-image icon list lets the reopened row show that the list column round-trips, checked
     * later as size 1.
     */
    private fun widget(id: String, goal: Float) = Widget(id, "steps", "df-1", "m-1", listOf(Image("icons/steps.png", 48, 48)), 0f, goal, 10f,
            "Steps", "u-1", null, 0f, 20000f, 500f, null, "Number")

    @Test
    fun widgetsAndStepRowsSurviveReopeningAndASavedWidgetReplacesItsRow() {
        val first = open()
        off {
            first.widgetDao().insertAll(listOf(widget("w1", 8000f), widget("w2", 5f)))
            // Same id as the first insert with a goal of 10000: the reopened row must show 10000,
            // so this insert replaces the row rather than keeping or rejecting it.
            first.widgetDao().insert(widget("w1", 10000f))
            runBlocking {
                // The first row has no end time and the second has one, so a null column is
                // checked after the reopen.
                first.sensorDataDao().insertAll(arrayOf(DeviceStepCounterSensorData(1000L, null, 12f),
                        DeviceStepCounterSensorData(2000L, 3000L, 40f)))
            }
        }
        // Closing first makes the second instance read from the file, not from the first
        // instance's state.
        first.close()

        val second = open()
        // Sorted by id because getAll gives no order the test relies on.
        val widgets = off { second.widgetDao().getAll().blockingGet() }.sortedBy { it.id }
        assertEquals(listOf("w1", "w2"), widgets.map { it.id })
        assertEquals(10000f, widgets[0].goalValue)
        assertEquals(1, widgets[0].icon!!.size)
        assertEquals(5f, off { second.widgetDao().getById("w2").blockingGet() }.goalValue)
        // Sorted by start time (1000 before 2000) so that index 0 is the open row.
        val steps = off { runBlocking { second.sensorDataDao().getAll() } }.sortedBy { it.activityStartTimestamp }
        assertEquals(listOf(12f, 40f), steps.map { it.steps })
        assertNull(steps[0].activityEndTimestamp)

        // Both tables are emptied in one executor call, and each is then checked to read back zero
        // rows.
        off { runBlocking { second.sensorDataDao().deleteAll() }; second.widgetDao().deleteAll() }
        assertEquals(0, off { runBlocking { second.sensorDataDao().getAll() } }.size)
        assertEquals(0, off { second.widgetDao().getAll().blockingGet() }.size)
        second.close()
    }
}
