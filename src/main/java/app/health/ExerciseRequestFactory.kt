/*
 * Builds a Samsung Health read request for one exercise kind and returns it as a lazy Single of
 * upsert requests. Cycling is used when exerciseType is 0, and hiking for any other value. Each
 * branch combines, with AND, an inclusive update_time window and an exercise_type match. It hands
 * the built request to a HealthDataReader, which serves as the Single's subscribe source, and maps
 * the read result through the matching MapperFunction. Nothing is read until the returned Single
 * is subscribed.
 */
package app.health

import app.accountsetup.MapperFunction
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.fit.shealth.DataType
import com.lorriro.fit.shealth.ExerciseType
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import io.reactivex.Single as q_2
import io.reactivex.internal.operators.single.SingleCreate
import org.threeten.bp.ZonedDateTime
import timber.log.Timber as a_2
import io.reactivex.internal.operators.single.SingleMap as g_2

// 0 reads cycling data, any other value reads hiking data
class ExerciseRequestFactory(val exerciseType: Int) : ExerciseRequestSource {

    override fun createRequest(
        dataResolver: HealthDataResolver,
        lastMonthUpdate: ZonedDateTime,
        lastWeekUpdate: ZonedDateTime
    ): q_2<List<UpsertRequest>> {
        // Only 0 selects cycling; every other value, including negatives, falls to the hiking
        // branch.
        return when (this.exerciseType) {
            0 -> {
                a_2.i("getDataRequest(%s, %s)", dataResolver, lastMonthUpdate)
                // The lower bound is inclusive, so records updated exactly at lastMonthUpdate's
                // epoch millisecond match. If lastMonthUpdate is later than lastWeekUpdate, no
                // record can meet both bounds.
                val filter1 = HealthDataResolver.Filter.greaterThanEquals(
                    "update_time",
                    lastMonthUpdate.toInstant().toEpochMilli()
                )
                val filter2 = HealthDataResolver.Filter.lessThanEquals(
                    "update_time",
                    lastWeekUpdate.toInstant().toEpochMilli()
                )
                val filter3 =
                    HealthDataResolver.Filter.eq("exercise_type", ExerciseType.CYCLING.exerciseKey)

                // All three filters must hold, so a record of another exercise type is excluded
                // even inside the time window.
                val compoundFilter = HealthDataResolver.Filter.and(filter1, *arrayOf(filter2, filter3))

                val builder = HealthDataResolver.ReadRequest.Builder()
                builder.setDataType(DataType.CYCLING.permissionString)
                builder.setFilter(compoundFilter)
                val request = builder.build()
                val dataSource = HealthDataReader(
                    dataResolver,
                    request,
                    0
                )

                // SingleCreate runs the reader only on subscription, and SingleMap applies the
                // cycling mapper to the value it emits.
                g_2(SingleCreate(dataSource), MapperFunction.cyclingUpserts as io.reactivex.functions.Function<Any, List<UpsertRequest>>)
            }
            else -> {
                a_2.i("getDataRequest(%s, %s)", dataResolver, lastMonthUpdate)
                val filter1 = HealthDataResolver.Filter.greaterThanEquals(
                    "update_time",
                    lastMonthUpdate.toInstant().toEpochMilli()
                )
                val filter2 = HealthDataResolver.Filter.lessThanEquals(
                    "update_time",
                    lastWeekUpdate.toInstant().toEpochMilli()
                )
                val filter3 =
                    HealthDataResolver.Filter.eq("exercise_type", ExerciseType.HIKING.exerciseKey)

                val compoundFilter = HealthDataResolver.Filter.and(filter1, *arrayOf(filter2, filter3))

                val builder = HealthDataResolver.ReadRequest.Builder()
                builder.setDataType(DataType.HIKING.permissionString)
                builder.setFilter(compoundFilter)
                val request = builder.build()

                // Set up like the cycling branch, except for the data type, the exercise key, the
                // mapper and the third reader argument.
                val dataSource = HealthDataReader(
                    dataResolver,
                    request,
                    2
                )

                g_2(SingleCreate(dataSource), MapperFunction.hikingUpserts as io.reactivex.functions.Function<Any, List<UpsertRequest>>)
            }
        }
    }
}
