package app.health

import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.internal.healthdata.AggregateRequestImpl
import com.samsung.android.sdk.internal.healthdata.query.ComparisonFilter
import com.lorriro.fit.shealth.DataType
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest

import app.providers.SourceSubscriber
import app.accountsetup.MapperFunction
import app.challenge.ChallengeStepFunction
import app.challenge2.ChallengeCallbacks
import logging.Logger

import io.reactivex.internal.operators.single.SingleCreate

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.a_2

class HealthDataFilter : ExerciseRequestSource {
    /**
     * Parses start_time strings to the hour only, matching the hourly buckets of the step
     * aggregate.
     */
    val formatter: a_2

    init {
        val pattern = a_2.d("yyyy-MM-dd HH")
        val zone = ZoneOffset.k_3
        // Copy the formatter with the offset zone only when its zone differs
        formatter = if (!bm.q_2.g(pattern.g, zone))
            a_2(pattern.a, pattern.b, pattern.c, pattern.d, pattern.e, pattern.f, zone)
        else
            pattern
    }


    override fun createRequest(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime
    ): ik.q_2<List<UpsertRequest>> {
        Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)

        // Always issued as a first request, so this window is filtered on update_time.
        val healthDataList = queryAggregatedSteps(resolver, startDatetime, endDatetime, true)
            .r()
        return tk.o_2(tk.j_2(healthDataList, MapperFunction.itemsList), ChallengeCallbacks(this))
            .C()
    }

    fun queryAggregatedSteps(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime,
        isFirstRequest: Boolean
    ): ik.q_2<List<HealthData>> {
        val startTime = startDatetime.t().v()
        val endTime = endDatetime.t().v()
        Logger.d("Start time: %s, End time: %s, Initial request: %s", startTime, endTime, isFirstRequest)

        // Taken once, before the query is built, and handed to ChallengeStepFunction, so it stays
        // fixed while results are processed.
        val endRequestTime = ZonedDateTime.G()

        val aggregateRequestBuilder = HealthDataResolver.AggregateRequest.Builder()
        aggregateRequestBuilder.f = DataType.STEP_COUNT.permissionString

        // First requests select by update_time, later ones by start_time; both bounds use the same
        // field.
        val dataType = if (isFirstRequest) "update_time" else "start_time"

        val startFilter = HealthDataResolver.Filter.c(dataType, startTime)
        val endValue: Any = endTime
        // ComparisonFilter needs a Number; endTime is widened to Any so a non-numeric value fails
        // here with IllegalArgumentException.
        if (endValue !is Number) {
            throw IllegalArgumentException("Invalid property or value")
        }
        val endFilter = ComparisonFilter(ComparisonFilter.Operator.LESS_THAN_EQUALS, dataType, endValue)
        val filter = HealthDataResolver.Filter.a(startFilter, endFilter)

        aggregateRequestBuilder.g = filter
        // Each sum is aliased to its own field name, so result keys stay "count", "calorie" and
        // "distance".
        aggregateRequestBuilder.a(
            HealthDataResolver.AggregateRequest.AggregateFunction.SUM, "count",
            "count")
        aggregateRequestBuilder.a(
            HealthDataResolver.AggregateRequest.AggregateFunction.SUM, "calorie",
            "calorie")
        aggregateRequestBuilder.a(
            HealthDataResolver.AggregateRequest.AggregateFunction.SUM, "distance",
            "distance")

        // A rejected time group is not thrown here; its message is kept in e and the checks below
        // rethrow it as IllegalStateException.
        try {
            aggregateRequestBuilder.d =
                AggregateRequestImpl.TimeGroup(
                    HealthDataResolver.AggregateRequest.TimeGroupUnit.HOURLY,
                    1,
                    "start_time",
                    null,
                    "start_time"
                )
        } catch (e: IllegalArgumentException) {
            aggregateRequestBuilder.e = e.message
        }

        // Buckets come back in ascending start_time order; below this becomes "start_time "
        // followed by the order's SQL literal.
        aggregateRequestBuilder.h = "start_time"
        aggregateRequestBuilder.i = HealthDataResolver.SortOrder.ASC

        // Validate the aggregate request before building it
        val requestDataType = aggregateRequestBuilder.f
        // These checks must run after every setter above, since they inspect the accumulated
        // builder state.
        if (requestDataType == null || "" == requestDataType) {
            throw IllegalStateException("No data type or invalid data type is specified")
        }
        if (aggregateRequestBuilder.a.size <= 0) {
            throw IllegalStateException("No aggregate function is included")
        }
        if (aggregateRequestBuilder.b != null) {
            throw IllegalStateException(aggregateRequestBuilder.b)
        }
        if (aggregateRequestBuilder.e != null) {
            throw IllegalStateException(aggregateRequestBuilder.e)
        }
        var sortOrder: String? = aggregateRequestBuilder.h
        if (sortOrder != null && aggregateRequestBuilder.i != null) {
            sortOrder = aggregateRequestBuilder.h + " " + aggregateRequestBuilder.i.toSqlLiteral()
        }

        val aggregateRequest = AggregateRequestImpl(
            aggregateRequestBuilder.f, null, aggregateRequestBuilder.a, aggregateRequestBuilder.c,
            aggregateRequestBuilder.d, aggregateRequestBuilder.g, null, sortOrder,
            aggregateRequestBuilder.j, aggregateRequestBuilder.k, null, null, 0L, 0L
        )

        // ChallengeStepFunction is applied before DataSyncFunction, which gets the original range
        // and the isFirstRequest flag.
        return SingleCreate(SourceSubscriber(resolver, aggregateRequest))
            .k(ChallengeStepFunction(this, endRequestTime))
            .i(DataSyncFunction(this, isFirstRequest, startDatetime, resolver, endDatetime))
    }

    /**
     * Uses the formatter passed in, which need not be the formatter field.
     */
    fun parseStartTime(data: HealthData, formatter: a_2): ZonedDateTime {
        val time = data.h.getAsString("start_time")
        Logger.d("getStartTime(): %s", time)

        val ldt = formatter.e(time, LocalDateTime.j)

        // The parsed time carries no zone; ZoneId.q() supplies one.
        val zonedDateTime = ZonedDateTime.I(ldt, ZoneId.q())
        Logger.d("getTimeStamp(): %s", zonedDateTime)
        return zonedDateTime
    }


}
