package app.health

import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.internal.healthdata.query.AndFilter
import com.lorriro.fit.shealth.DataType
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest

import app.challenge.actions.ActionMappers
import ik.q_2
import logging.Logger

import io.reactivex.internal.operators.single.SingleCreate

import org.threeten.bp.ZonedDateTime

/**
 * dataType 0 selects sleep data; every other value, including unknown or negative ones, selects
 * weight.
 */
class DataTypeFetcher(val dataType: Int) : ExerciseRequestSource {

    override fun createRequest(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime
    ): q_2<List<UpsertRequest>> {
        // Declared without a value; each branch assigns it exactly once before returning, which a
        // val allows.
        val filter: AndFilter

        when (dataType) {
            0 -> {
                Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

                // -------- Query 1: Get sleep data from specified date range --------
                val startFilter = HealthDataResolver.Filter.c("update_time", startDatetime.t().v())
                val endFilter = HealthDataResolver.Filter.d("update_time", endDatetime.t().v())

                filter = AndFilter(startFilter, endFilter)

                val builder = HealthDataResolver.ReadRequest.Builder()
                builder.a = DataType.SLEEP.permissionString
                builder.b = filter
                val request =
                    builder.a()
                // Sleep records use the same update_time window as the weight branch and are
                // mapped with ActionMappers.SLEEP.
                return uk.g_2(SingleCreate(ReadRequestSubscriber(resolver, request, 4)), ActionMappers.SLEEP)
            }
            else -> {
                Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

                // Bounds are converted once and reused for both the log line and the filters.
                val startTime = startDatetime.t().v()
                val endTime = endDatetime.t().v()
                Logger.d("Start time: %s, End time: %s", startTime, endTime)

                // -------- Query 1: Get weight data from specified date range --------
                val startFilter = HealthDataResolver.Filter.c("update_time", startTime)
                val endFilter = HealthDataResolver.Filter.d("update_time", endTime)

                filter = AndFilter(startFilter, endFilter)

                val builder = HealthDataResolver.ReadRequest.Builder()
                builder.a = DataType.WEIGHT.permissionString
                builder.b = filter
                val request =
                    builder.a()
                // Weight records are mapped with ActionMappers.WEIGHT.
                return uk.g_2(SingleCreate(ReadRequestSubscriber(resolver, request, 5)), ActionMappers.WEIGHT)
            }
        }
    }
}
