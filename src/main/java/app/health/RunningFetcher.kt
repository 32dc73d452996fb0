package app.health

import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.internal.healthdata.query.AndFilter
import com.lorriro.fit.shealth.DataType
import com.lorriro.fit.shealth.ExerciseType
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest

import app.timeline2.MappingFunction
import ik.q_2
import logging.Logger

import io.reactivex.internal.operators.single.SingleCreate

import org.threeten.bp.ZonedDateTime

/**
 * Reads running exercise records whose update_time falls in the window and maps them to upsert
 * requests.
 */
class RunningFetcher : ExerciseRequestSource {

    override fun createRequest(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime
    ): q_2<List<UpsertRequest>> {
        Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

        // -------- Query 1: Get running data from specified date range --------
        val filter = AndFilter(
            HealthDataResolver.Filter.c("update_time", startDatetime.t().v()),
            HealthDataResolver.Filter.d("update_time", endDatetime.t().v()),
            HealthDataResolver.Filter.b("exercise_type", ExerciseType.RUNNING.exerciseKey)
        )

        val builder = HealthDataResolver.ReadRequest.Builder()
        builder.a = DataType.RUNNING.permissionString
        builder.b = filter
        val request =
            builder.a()

        // Besides the update_time window, the filter also requires exercise_type to match the
        // RUNNING key; results are mapped with ACTIVITY_UPSERTS.
        return uk.g_2(SingleCreate(ReadRequestSubscriber(resolver, request, 3)),
            MappingFunction.ACTIVITY_UPSERTS)
    }
}
