/*
 * Sums step count, calories and distance into one-hour buckets over a time window and turns each
 * bucket into a STEPS upsert request. queryAggregatedSteps builds the aggregate request and passes
 * the resolver's result first through ChallengeStepFunction and then through DataSyncFunction;
 * both are handed this instance. createRequest starts that chain as a first request, flattens the
 * resulting list and maps each bucket through stepUpsert. stepUpsert dates each bucket with
 * parseTime, using the hourly UTC dateFormatter.
 */
package app.health

import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.fit.shealth.DataType
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest

import app.providers.SourceSubscriber
import app.accountsetup.MapperFunction
import app.challenge.ChallengeStepFunction
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import logging.Logger

import io.reactivex.Single
import io.reactivex.internal.operators.observable.ObservableFlattenIterable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.internal.operators.single.SingleCreate

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter as a_2

class HealthDataFilter : ExerciseRequestSource {
    /**
     * Exposed to Java as a plain field. Its "yyyy-MM-dd HH" pattern has hour precision, matching
     * the one-hour buckets, and its UTC zone becomes the zone of any time parsed with it.
     */
    @JvmField
    val dateFormatter: a_2 = a_2.ofPattern("yyyy-MM-dd HH").withZone(ZoneOffset.UTC)


    override fun createRequest(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime
    ): Single<List<UpsertRequest>> {
        Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

        // Passing true makes the aggregate select records by update_time rather than start_time.
        val healthDataList = queryAggregatedSteps(resolver, startDatetime, endDatetime, true)
            .toObservable()
        // The cast lets the untyped MapperFunction.itemsList serve as a list-producing function.
        // Each bucket it yields becomes exactly one request, so n buckets give a list of n
        // requests in the same order.
        return healthDataList.flatMapIterable(MapperFunction.itemsList as io.reactivex.functions.Function<Any, List<HealthData>>).map { stepUpsert(it) }
            .toList() as Single<List<UpsertRequest>>
    }

    fun queryAggregatedSteps(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime,
        isFirstRequest: Boolean
    ): Single<List<HealthData>> {
        val startTime = startDatetime.toInstant().toEpochMilli()
        val endTime = endDatetime.toInstant().toEpochMilli()
        Logger.d("Start time: %s, End time: %s, Initial request: %s", startTime, endTime, isFirstRequest)

        // Captured when the request is built, not when the Single is subscribed, and handed to
        // ChallengeStepFunction.
        val endRequestTime = ZonedDateTime.now()

        val aggregateRequestBuilder = HealthDataResolver.AggregateRequest.Builder()
        aggregateRequestBuilder.setDataType(DataType.STEP_COUNT.permissionString)

        // A first request selects records by when they were last updated, and later requests by
        // when they started. Both bounds are inclusive epoch milliseconds.
        val dataType = if (isFirstRequest) "update_time" else "start_time"

        val startFilter = HealthDataResolver.Filter.greaterThanEquals(dataType, startTime)
        val endFilter = HealthDataResolver.Filter.lessThanEquals(dataType, endTime)
        val filter = HealthDataResolver.Filter.and(startFilter, endFilter)

        aggregateRequestBuilder.setFilter(filter)
        aggregateRequestBuilder.addFunction(
            HealthDataResolver.AggregateRequest.AggregateFunction.SUM, "count",
            "count")
        aggregateRequestBuilder.addFunction(
            HealthDataResolver.AggregateRequest.AggregateFunction.SUM, "calorie",
            "calorie")
        aggregateRequestBuilder.addFunction(
            HealthDataResolver.AggregateRequest.AggregateFunction.SUM, "distance",
            "distance")

        // Groups results into one-hour buckets on start_time and reports each bucket's start under
        // the alias start_time. parseTime later reads that alias back as a string.
        aggregateRequestBuilder.setTimeGroup(
            HealthDataResolver.AggregateRequest.TimeGroupUnit.HOURLY,
            1,
            "start_time",
            null,
            "start_time"
        )

        // Buckets come back in ascending start_time order.
        aggregateRequestBuilder.setSort("start_time", HealthDataResolver.SortOrder.ASC)

        // build() checks the data type and that an aggregate function is included.
        val aggregateRequest = aggregateRequestBuilder.build()

        // The resolver's result is converted by ChallengeStepFunction and then flat-mapped by
        // DataSyncFunction, which receives the same window, resolver and isFirstRequest flag. The
        // Single emits whatever list that last step produces.
        return SingleCreate(SourceSubscriber(resolver, aggregateRequest))
            .map(ChallengeStepFunction(this, endRequestTime) as io.reactivex.functions.Function<Any, List<HealthData>>)
            .flatMap(DataSyncFunction(this, isFirstRequest, startDatetime, resolver, endDatetime))
    }

    /**
     * One hour's steps as a STEPS data point at its start: the count, the calories in kilocalories
     * and the distance in metres, as the record's strings.
     */
    fun stepUpsert(data: HealthData): UpsertRequest {
        // Using dateFormatter, the resulting timestamp is in UTC at the bucket's hour.
        val time = parseTime(data, dateFormatter)
        Logger.debug("Logging data for HealthData: %s", data)
        val steps = com.lorriro.rest.model.datapoints.metrics.StepsMetrics(MetricValue(data.getString("count")),
            MetricValue(data.getString("calorie"), MetricUnit.KCALORIES), null, null,
            MetricValue(data.getString("distance"), MetricUnit.DISTANCE_METERS))
        return UpsertRequest(null, time, DataFormat.STEPS, steps)
    }

    /**
     * Uses the formatter passed in, which need not be the dateFormatter field.
     */
    fun parseTime(data: HealthData, formatter: a_2): ZonedDateTime {
        val time = data.getString("start_time")
        Logger.d("getStartTime(): %s", time)

        // Throws DateTimeParseException when start_time does not match the formatter's pattern, so
        // a bucket string in another shape fails the whole chain.
        val ldt = formatter.parse(time, LocalDateTime.FROM)

        // The parsed time carries no zone; the formatter's zone, or else ZoneId.systemDefault(), supplies one.
        val zonedDateTime = ZonedDateTime.of(ldt, formatter.zone ?: ZoneId.systemDefault())
        Logger.d("getTimeStamp(): %s", zonedDateTime)
        return zonedDateTime
    }


}
