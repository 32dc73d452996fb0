/*
 * Reads food intake records updated inside a time window and turns each one into an upsert
 * request. createRequest builds the range read, flattens the reader's result into single
 * HealthData items and maps each one through FoodMetricsMapper. That mapper is handed this
 * fetcher, the resolver, a shared hasMore flag and a shared results map, which createRequest logs
 * once the list is complete. fetchFoodInfo, mealTypeName and scaleMetric are public helpers.
 * fetchFoodInfo waits on its own read for the nutrient details of one food record.
 */
package app.health

import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.fit.shealth.DataType
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.datapoints.metrics.FoodMetrics
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import app.timeline2.MappingFunction

import io.reactivex.Single as q_2
import io.reactivex.internal.operators.observable.ObservableFlattenIterable
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import app.health.HealthDataReader as ReadRequestSubscriber
import app.health.FoodMetricsMapper as FoodIntakeResultMapper
import logging.Logger

import io.reactivex.internal.operators.single.SingleCreate

import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

import kotlin.jvm.internal.Ref

import org.threeten.bp.ZonedDateTime

class FoodIntakeFetcher : ExerciseRequestSource {

    /**
     * Nutrient values of one food info record, as read by fetchFoodInfo.
     */
    data class ExtractedFoodInfoData(
        val brandName: String,
        val carbohydrate: Float,
        val totalFat: Float,
        val saturatedFat: Float,
        val monounsaturatedFat: Float,
        val transFat: Float,
        val polysaturatedFat: Float,
        val protein: Float,
        val sugar: Float,
        val cholesterol: Float,
        val potassium: Float,
        val sodium: Float,
        val dietaryFiber: Float)

    /**
     * Nothing is read until the returned Single is subscribed. The list it emits holds one request
     * per item that the flattened result yields, in that order.
     */
    override fun createRequest(
        resolver: HealthDataResolver,
        startDatetime: ZonedDateTime,
        endDatetime: ZonedDateTime
    ): q_2<List<UpsertRequest>> {
        Logger.d("getDataRequest(%s, %s)", resolver, startDatetime)
        
        // -------- Query 1: Get food intake records from specified date range --------
        val startFilter = HealthDataResolver.Filter.greaterThanEquals("update_time", startDatetime.toInstant().toEpochMilli())
        val endFilter = HealthDataResolver.Filter.lessThanEquals("update_time", endDatetime.toInstant().toEpochMilli())

        val filter = HealthDataResolver.Filter.and(startFilter, endFilter)

        val builder = HealthDataResolver.ReadRequest.Builder()
        builder.setDataType(DataType.FOOD_INTAKE.permissionString)
        builder.setFilter(filter)
        val request =
            builder.build()

        /**
         * Ref.BooleanRef gives the mapper a mutable flag shared with this method. It starts true,
         * and this method never reads it again.
         */
        val hasMore = Ref.BooleanRef()
        hasMore.element = true

        /**
         * Shared with the mapper and created fresh for each call, so entries never carry over from
         * one createRequest call to the next. Its values may be null.
         */
        val results: HashMap<String, ExtractedFoodInfoData?> = HashMap()
        val healthDataList = SingleCreate(ReadRequestSubscriber(resolver, request, 1))
            .toObservable()
        /**
         * The cast lets the untyped MappingFunction.HEALTH_DATA_LIST act as a function from the
         * reader's result to a list of HealthData. flatMapIterable then emits that list one item
         * at a time.
         */
        val healthDataItems = healthDataList.flatMapIterable(MappingFunction.HEALTH_DATA_LIST as io.reactivex.functions.Function<Any, List<HealthData>>)

        val upsertRequests =
            ObservableMap(healthDataItems, FoodIntakeResultMapper(hasMore, results, this@FoodIntakeFetcher, resolver))
                .toList()

        /**
         * doOnSuccess runs only after toList has collected every mapped item, so the logging sees
         * the map as it stands after the last item. If the chain fails, it does not run.
         */
        return upsertRequests.doOnSuccess {
            // Logs every entry the map holds once the requests are built.
            for (key in results.keys) Logger.info("Key: %s, Value: %s", key, results[key])
        }
    }

    /**
     * Reads the food info record whose datauuid matches and waits on await() for the result. Every
     * matching record is converted, but only the first is returned. With no match, first() throws
     * NoSuchElementException, and the finally block still closes the result.
     */
    fun fetchFoodInfo(resolver: HealthDataResolver, datauuid: String): ExtractedFoodInfoData {
        Logger.d("getFoodInfo(%s, %s)", resolver, datauuid)
        val filter = HealthDataResolver.Filter.eq("datauuid", datauuid)
        val builder = HealthDataResolver.ReadRequest.Builder()
        builder.setDataType(DataType.FOOD_INFO.permissionString)
        builder.setFilter(filter)
        val request =
            builder.build()
        val result = resolver.read(request).await()
        try {
        return (result as Iterable<HealthData>).map { data: HealthData ->
            val keyIterator = data.contentValues.keySet().iterator()
            while (keyIterator.hasNext()) {
                val next = keyIterator.next()
                Logger.d("Key: %s, Value: %s", next, data.contentValues.get(next))
            }
            Logger.d("---")
            val brandName = data.getString("name")
            val carbohydrate = data.getFloat("carbohydrate")
            val totalFat = data.getFloat("total_fat")
            val saturatedFat = data.getFloat("saturated_fat")
            val monounsaturatedFat = data.getFloat("monosaturated_fat")
            val transFat = data.getFloat("trans_fat")
            val polysaturatedFat = data.getFloat("polysaturated_fat")
            val protein = data.getFloat("protein")
            val sugar = data.getFloat("sugar")
            val cholesterol = data.getFloat("cholesterol")
            val potassium = data.getFloat("potassium")
            val sodium = data.getFloat("sodium")
            val dietaryFiber = data.getFloat("dietary_fiber")

            ExtractedFoodInfoData(brandName = brandName,
                carbohydrate = carbohydrate,
                totalFat = totalFat,
                saturatedFat = saturatedFat,
                monounsaturatedFat = monounsaturatedFat,
                transFat = transFat,
                polysaturatedFat = polysaturatedFat,
                protein = protein,
                sugar = sugar,
                cholesterol = cholesterol,
                potassium = potassium,
                sodium = sodium,
                dietaryFiber = dietaryFiber)
        }.first()
        } finally {
            result.close()
        }
    }

    /**
     * Maps meal type codes to meal names. For example, 100002 gives LUNCH, and 100004, 100005 and
     * 100006 all give SNACK. Any other code yields an empty string rather than an error.
     */
    fun mealTypeName(mealTypeCode: Int): String {
        return when (mealTypeCode) {
            100001 -> FoodMetrics.MealName.BREAKFAST.toString()
            100002 -> FoodMetrics.MealName.LUNCH.toString()
            100003 -> FoodMetrics.MealName.DINNER.toString()
            100004 -> FoodMetrics.MealName.SNACK.toString()
            100005 -> FoodMetrics.MealName.SNACK.toString()
            100006 -> FoodMetrics.MealName.SNACK.toString()
            else -> ""
        }
    }

    /**
     * Returns null only when the product is exactly zero. Otherwise it returns the product as a
     * formatted string with the given unit.
     */
    fun scaleMetric(quantity: Float, conversionMultiplier: Float, metricUnit: MetricUnit): MetricValue? {
        val foodItemMetric = quantity * conversionMultiplier
        if (foodItemMetric == 0F)
            return null
        // A fixed US locale keeps a dot as the decimal separator whatever the device locale.
        // Grouping is off, so 1000 × 2 formats as "2000" rather than "2,000". No trailing zeros
        // are padded, so 0.5 × 3 gives "1.5", and fractions are cut to at most three digits.
        val numberFormat = NumberFormat.getInstance(Locale.US)
        numberFormat.apply {
            isGroupingUsed = false
            maximumFractionDigits = 3
            minimumFractionDigits = 0
        }
        return MetricValue(numberFormat.format(foodItemMetric), metricUnit)
    }
}
