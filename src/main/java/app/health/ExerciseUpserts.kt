package app.health

import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.ActivityMetrics
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import com.samsung.android.sdk.healthdata.HealthData
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Samsung Health exercise records as data points of one format, one a record in their order: the
 * whole minutes from start to end (in UTC), calories, distance, mean speed, and the comment when a
 * record has one.
 */
fun exerciseUpserts(records: List<HealthData>, format: DataFormat): List<UpsertRequest> = records.map { record ->
    val start = ZonedDateTime.ofInstant(Instant.ofEpochMilli(record.getLong("start_time")), ZoneOffset.UTC)
    val end = ZonedDateTime.ofInstant(Instant.ofEpochMilli(record.getLong("end_time")), ZoneOffset.UTC)
    val minutes = Duration.between(start, end).toMinutes()
    val comment = record.getString("comment")
    UpsertRequest(record.getString("datauuid"), start, format, ActivityMetrics(
        duration = MetricValue(minutes.toString(), MetricUnit.DURATION_MINUTES),
        caloriesBurned = MetricValue(record.getFloat("calorie").toString(), MetricUnit.KCALORIES),
        distance = MetricValue(record.getInt("distance").toString(), MetricUnit.DISTANCE_METERS),
        avgSpeed = MetricValue(record.getFloat("mean_speed").toString(), MetricUnit.SPEED_METERS_PER_SECOND),
        notesData = comment?.let { MetricValue(it, null) }))
}
