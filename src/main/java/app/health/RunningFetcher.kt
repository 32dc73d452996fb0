/*
 * Reads exercise records of the running type whose update_time falls inside a window and converts
 * them to upsert requests through MappingFunction.ACTIVITY_UPSERTS. The read runs only when the
 * returned Single is subscribed.
 */
package app.health

import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.fit.shealth.DataType
import com.lorriro.fit.shealth.ExerciseType
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest

import io.reactivex.Single as q_2
import io.reactivex.internal.operators.single.SingleMap
import app.health.HealthDataReader as ReadRequestSubscriber
import app.timeline2.MappingFunction
import logging.Logger

import io.reactivex.internal.operators.single.SingleCreate

import org.threeten.bp.ZonedDateTime

class RunningFetcher : ExerciseRequestSource {

    override fun createRequest(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime
    ): q_2<List<UpsertRequest>> {
        Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

        // -------- Query 1: Get running data from specified date range --------
        val filter = HealthDataResolver.Filter.and(
            HealthDataResolver.Filter.greaterThanEquals("update_time", startDatetime.toInstant().toEpochMilli()),
            HealthDataResolver.Filter.lessThanEquals("update_time", endDatetime.toInstant().toEpochMilli()),
            HealthDataResolver.Filter.eq("exercise_type", ExerciseType.RUNNING.exerciseKey)
        )

        val builder = HealthDataResolver.ReadRequest.Builder()
        builder.setDataType(DataType.RUNNING.permissionString)
        builder.setFilter(filter)
        val request =
            builder.build()

        // The cast lets the untyped ACTIVITY_UPSERTS act as the map from the reader's result to
        // the list of requests.
        return SingleMap(SingleCreate(ReadRequestSubscriber(resolver, request, 3)),
            MappingFunction.ACTIVITY_UPSERTS as io.reactivex.functions.Function<Any, List<UpsertRequest>>)
    }
}
