/*
 * Reads either sleep or weight records whose update_time lies inside a given window and returns
 * them as upsert requests, choosing the record kind from the constructor's dataType code. Each
 * branch builds a range read request and wraps it in a Single through HealthDataReader. The result
 * then passes through the matching ActionMappers function, so nothing is read until the returned
 * Single is subscribed.
 */
package app.health

import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.fit.shealth.DataType
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest

import app.challenge.actions.ActionMappers
import io.reactivex.Single as q_2
import io.reactivex.internal.operators.single.SingleMap
import app.health.HealthDataReader as ReadRequestSubscriber
import logging.Logger

import io.reactivex.internal.operators.single.SingleCreate

import org.threeten.bp.ZonedDateTime

/**
 * dataType is compared only with 0, so every other value, negative ones included, takes the weight
 * branch.
 */
class DataTypeFetcher(val dataType: Int) : ExerciseRequestSource {

    override fun createRequest(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime
    ): q_2<List<UpsertRequest>> {
        // Declared once and assigned in each branch, so the compiler requires every path through
        // the when to set it before it is used.
        val filter: HealthDataResolver.Filter

        when (dataType) {
            0 -> {
                Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

                // -------- Query 1: Get sleep data from specified date range --------
                val startFilter = HealthDataResolver.Filter.greaterThanEquals("update_time", startDatetime.toInstant().toEpochMilli())
                // Both bounds are inclusive and compare epoch milliseconds, so a record updated
                // exactly at endDatetime is still included.
                val endFilter = HealthDataResolver.Filter.lessThanEquals("update_time", endDatetime.toInstant().toEpochMilli())

                filter = HealthDataResolver.Filter.and(startFilter, endFilter)

                val builder = HealthDataResolver.ReadRequest.Builder()
                builder.setDataType(DataType.SLEEP.permissionString)
                builder.setFilter(filter)
                val request =
                    builder.build()
                // On subscription the reader runs, and ActionMappers.SLEEP converts its result
                // into the list of upsert requests.
                return SingleMap(SingleCreate(ReadRequestSubscriber(resolver, request, 4)), ActionMappers.SLEEP)
            }
            else -> {
                Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

                val startTime = startDatetime.toInstant().toEpochMilli()
                val endTime = endDatetime.toInstant().toEpochMilli()
                Logger.d("Start time: %s, End time: %s", startTime, endTime)

                // -------- Query 1: Get weight data from specified date range --------
                val startFilter = HealthDataResolver.Filter.greaterThanEquals("update_time", startTime)
                val endFilter = HealthDataResolver.Filter.lessThanEquals("update_time", endTime)

                filter = HealthDataResolver.Filter.and(startFilter, endFilter)

                val builder = HealthDataResolver.ReadRequest.Builder()
                builder.setDataType(DataType.WEIGHT.permissionString)
                builder.setFilter(filter)
                val request =
                    builder.build()
                // Same chain as the sleep branch, but with the weight request and
                // ActionMappers.WEIGHT.
                return SingleMap(SingleCreate(ReadRequestSubscriber(resolver, request, 5)), ActionMappers.WEIGHT)
            }
        }
    }
}
