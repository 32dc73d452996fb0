/*
 * Checks that the sleep and weight mappers turn hand-built Samsung Health records into the data
 * points that get uploaded. Every record shares one start time, and a fill block adds the keys for
 * its type. For sleep the test expects the record's uuid as the external id, the start as the
 * timestamp, and the time asleep in whole minutes. For weight it expects kilograms and no notes.
 */
package app.challenge.actions

import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.metrics.SleepMetrics
import com.lorriro.rest.model.datapoints.metrics.WeightMetrics
import com.samsung.android.sdk.healthdata.HealthData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/** Samsung Health sleep and weight records as the data points the sync uploads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActionMappersTest {
    /**
     * Fixed UTC start shared by every record, so the mapped timestamp can be compared with plain
     * equality.
     */
    private val start = ZonedDateTime.of(2024, 3, 1, 22, 0, 0, 0, ZoneOffset.UTC)

    /**
     * Puts the keys both mappers read. The comment key is left out entirely when it is null, so
     * the no-notes case really has no key. The fill block runs last to add the keys for the
     * record's type.
     */
    private fun record(uuid: String, comment: String?, fill: HealthData.() -> Unit) = HealthData().apply {
        putString("datauuid", uuid)
        putLong("start_time", start.toInstant().toEpochMilli())
        if (comment != null) putString("comment", comment)
        fill()
    }

    @Test
    fun sleepGivesWholeMinutesAsleepAndWeightItsKilograms() {
        val night = record("s-1", "restless") {
            // The end is 7 h 30 min 59 s after the start, which gives 450 whole minutes. The extra
            // 59 seconds must be dropped, not rounded up to 451.
            putLong("end_time", start.plusHours(7).plusMinutes(30).plusSeconds(59).toInstant().toEpochMilli())
        }
        val sleep = ActionMappers.SLEEP.apply(listOf(night)).single()
        assertEquals("s-1", sleep.externalId)
        assertEquals(start, sleep.timestamp)
        assertEquals(DataFormat.SLEEP, sleep.dataFormat)
        assertEquals(SleepMetrics(MetricValue("450", MetricUnit.DURATION_MINUTES), MetricValue("restless")), sleep.metrics)

        val weight = ActionMappers.WEIGHT.apply(listOf(record("w-1", null) { putFloat("weight", 72.5f) })).single()
        assertEquals(DataFormat.WEIGHT, weight.dataFormat)
        // 72.5 is exactly representable as a float, so the expected text carries no stray digits.
        assertEquals(MetricValue("72.5", MetricUnit.WEIGHT_KG), (weight.metrics as WeightMetrics).weight)
        // No comment key was put on this record, so notes is expected to stay null rather than
        // become an empty value.
        assertNull((weight.metrics as WeightMetrics).notes)
    }
}
