package app.health

import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.FoodMetrics
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import kotlin.jvm.internal.Ref
import mk.f_2
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import tm.a_2

/**
 * hasFoodInfoPermission and extractedFoodInfo are shared with the caller. One SecurityException
 * disables lookups for every later item using the same ref, and the map caches results by food
 * info id across items.
 */
class FoodMetricsMapper(
    private val hasFoodInfoPermission: Ref.BooleanRef,
    private val extractedFoodInfo: HashMap<String, WellnessPresenter.WellnessView?>,
    private val foodInfoSource: WellnessPresenter,
    private val dataResolver: HealthDataResolver
) : f_2<HealthData, UpsertRequest> {
    override fun a(healthData: HealthData): UpsertRequest {
        val foodUuid = healthData.h.getAsString("datauuid")
        val startTime: Instant =
            Instant.o(healthData.getLong("start_time"))
        val zonedStartTime: ZonedDateTime = ZonedDateTime.ofInstant(startTime, ZoneOffset.k_3)

        // Containing data values
        val foodInfoId =
            healthData.h.getAsString("food_info_id")

        val comment =
            healthData.h.getAsString("comment")
        val amount = healthData.getFloat("amount")
        val unit = healthData.getInt("unit")
        val mealType = healthData.getInt("meal_type")
        val calorie: Float = healthData.getFloat("calorie")
        val foodMetrics: FoodMetrics

        if (hasFoodInfoPermission.element) { // has permission
            // containsKey rather than a null check, so an id whose fetch returned null is cached
            // and never fetched again.
            if (!extractedFoodInfo.containsKey(foodInfoId)) { // not been cached
                a_2.g("extractedFoodInfo does NOT contain key: %s", foodInfoId)
                try {
                    a_2.g("Getting food info for %s", foodInfoId)
                    val foodInfo: WellnessPresenter.WellnessView? =
                        foodInfoSource.fetchFoodInfo(dataResolver, foodInfoId)
                    extractedFoodInfo[foodInfoId] = foodInfo
                } catch (securityException: SecurityException) {
                    a_2.e(securityException, "Permission for food info not granted")
                    // No entry is stored, so this item falls back to reduced metrics and later
                    // items skip fetching.
                    hasFoodInfoPermission.element = false
                }
            } else { // cached
                a_2.g("extractedFoodInfo DOES contain key: %s", foodInfoId)
            }
        }


        // A missing key and a cached null both give null here. Entries cached before permission
        // was lost are still used.
        val foodInfo = extractedFoodInfo[foodInfoId]
        if (foodInfo != null) {
            // Calories are taken as recorded and never scaled by amount, unlike the nutrient
            // fields below.
            val caloriesInfo = MetricValue(
                calorie.toString(),
                MetricUnit.KCALORIES
            )
            // Nutrients are scaled by amount through scaleMetric. Sodium, cholesterol and
            // potassium are in milligrams; caffeine is in grams.
            foodMetrics = FoodMetrics(
                mealTypeValue = MetricValue(foodInfoSource.mealTypeName(mealType)),
                caloriesInfo = caloriesInfo,
                fatInfo = foodInfoSource.scaleMetric(
                    foodInfo.fatGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                carbInfo = foodInfoSource.scaleMetric(
                    foodInfo.carbsGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                sugarInfo = foodInfoSource.scaleMetric(
                    foodInfo.sugarGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                proteinInfo =
                foodInfoSource.scaleMetric(
                    foodInfo.proteinGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                saturatedFatInfo = foodInfoSource.scaleMetric(
                    foodInfo.saturatedFatGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                transFatInfo = foodInfoSource.scaleMetric(
                    foodInfo.transFatGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                sodiumInfo = foodInfoSource.scaleMetric(
                    foodInfo.sodiumMilligrams,
                    amount, MetricUnit.WEIGHT_MILLIGRAMS
                ),
                cholesterolInfo = foodInfoSource.scaleMetric(
                    foodInfo.cholesterolMilligrams,
                    amount, MetricUnit.WEIGHT_MILLIGRAMS
                ),
                fiberInfo = foodInfoSource.scaleMetric(
                    foodInfo.fiberGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                potassiumInfo =
                foodInfoSource.scaleMetric(
                    foodInfo.potassiumMilligrams,
                    amount,
                    MetricUnit.WEIGHT_MILLIGRAMS
                ),
                caffeineInfo = foodInfoSource.scaleMetric(
                    foodInfo.caffeineGrams,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                foodName = MetricValue(foodInfo.name),
                commentInfo = MetricValue(comment)
            )
        } else { // no food info -> calories, meal type and comment only
            // Without food info, only calories, meal type and comment are sent.
            val caloriesInfo = MetricValue(
                calorie.toString(),
                MetricUnit.KCALORIES
            )
            foodMetrics = FoodMetrics(
                mealTypeValue = MetricValue(foodInfoSource.mealTypeName(mealType)),
                caloriesInfo = caloriesInfo,
                commentInfo = MetricValue(comment)
            )
        }
        // The record's datauuid is used as the request identifier, with the start time in the
        // offset chosen above.
        return UpsertRequest(
            foodUuid,
            zonedStartTime,
            DataFormat.FOOD_DRINK_CONSUMPTION,
            foodMetrics
        )
    }
}
