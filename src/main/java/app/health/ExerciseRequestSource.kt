/*
 * Declares how a Samsung Health resolver and two update-time bounds become a Single that emits
 * upsert requests.
 */
package app.health

import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import io.reactivex.Single as q_2
import org.threeten.bp.ZonedDateTime

interface ExerciseRequestSource {
    fun createRequest(
        dataResolver: HealthDataResolver,
        lastMonthUpdate: ZonedDateTime,
        lastWeekUpdate: ZonedDateTime
    ): q_2<List<UpsertRequest>>
}
