package app.challenge.actions

import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.metrics.SleepMetrics
import com.lorriro.rest.model.datapoints.metrics.WeightMetrics
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import com.samsung.android.sdk.healthdata.HealthData
import io.reactivex.functions.Function
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Samsung Health sleep and weight records to data points, one per record and in order. As with
 * the exercise records, the record's uuid is the external id and its start time is sent in UTC; a
 * record's comment becomes its notes.
 */
enum class ActionMappers : Function<List<HealthData>, List<UpsertRequest>> {
    SLEEP {
        override fun map(data: HealthData, start: ZonedDateTime, notes: MetricValue?): UpsertRequest {
            val end = ZonedDateTime.ofInstant(Instant.ofEpochMilli(data.getLong("end_time")), ZoneOffset.UTC)
            // Whole minutes asleep, truncated.
            val minutes = Duration.between(start, end).toMinutes()
            val metrics = SleepMetrics(MetricValue(minutes.toString(), MetricUnit.DURATION_MINUTES), notes)
            return UpsertRequest(data.getString("datauuid"), start, DataFormat.SLEEP, metrics)
        }
    },
    WEIGHT {
        override fun map(data: HealthData, start: ZonedDateTime, notes: MetricValue?): UpsertRequest {
            // Samsung Health keeps weight in kilograms.
            val metrics = WeightMetrics(MetricValue(data.getFloat("weight").toString(), MetricUnit.WEIGHT_KG), notes)
            return UpsertRequest(data.getString("datauuid"), start, DataFormat.WEIGHT, metrics)
        }
    };

    abstract fun map(data: HealthData, start: ZonedDateTime, notes: MetricValue?): UpsertRequest

    override fun apply(records: List<HealthData>): List<UpsertRequest> = records.map { data ->
        val start = ZonedDateTime.ofInstant(Instant.ofEpochMilli(data.getLong("start_time")), ZoneOffset.UTC)
        map(data, start, data.getString("comment")?.let { MetricValue(it) })
    }
}
