/*
 * Converts one Samsung Health food-intake record into a FOOD_DRINK_CONSUMPTION upsert request,
 * keyed by the record's datauuid and timed at its start_time in UTC. Food details are fetched
 * through FoodIntakeFetcher once per food_info_id and kept in a map the caller supplies. A shared
 * permission flag stops further fetches after the first SecurityException. With details, the
 * metrics carry scaled nutrients and the brand; without them, only meal name, calories and comment
 * are sent. The cache and flag are changed inside apply, so their state carries from one record to
 * the next.
 */
package app.health

import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.FoodMetrics
import com.lorriro.rest.model.datapoints.metrics.MetricValue
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import kotlin.jvm.internal.Ref
import io.reactivex.functions.Function as f_2
import app.health.FoodIntakeFetcher as WellnessPresenter
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import timber.log.Timber as a_2

/**
 * hasFoodInfoPermission and extractedFoodInfo are held by reference. Changes made here are visible
 * to whoever passed them in and to later apply calls.
 */
class FoodMetricsMapper(
    private val hasFoodInfoPermission: Ref.BooleanRef,
    private val extractedFoodInfo: HashMap<String, WellnessPresenter.ExtractedFoodInfoData?>,
    private val foodInfoSource: WellnessPresenter,
    private val dataResolver: HealthDataResolver
) : f_2<HealthData, UpsertRequest> {
    override fun apply(healthData: HealthData): UpsertRequest {
        val foodUuid = healthData.getString("datauuid")
        val startTime: Instant =
            Instant.ofEpochMilli(healthData.getLong("start_time"))
        // An epoch-millisecond start_time of 0 becomes the epoch instant at offset Z; the record's
        // own time offset is not read.
        val zonedStartTime: ZonedDateTime = ZonedDateTime.ofInstant(startTime, ZoneOffset.UTC)

        // Containing data values
        val foodInfoId =
            healthData.getString("food_info_id")

        val comment =
            healthData.getString("comment")
        val amount = healthData.getFloat("amount")
        val unit = healthData.getInt("unit")
        val mealType = healthData.getInt("meal_type")
        // Calories are sent as read, without the amount scaling the nutrients get; 250.5f is sent
        // as the string "250.5" in kilocalories.
        val calorie: Float = healthData.getFloat("calorie")
        val foodMetrics: FoodMetrics

        if (hasFoodInfoPermission.element) { // has permission
            // containsKey, not a null check, decides caching, so a fetch that returned null is
            // stored and never retried for that id.
            if (!extractedFoodInfo.containsKey(foodInfoId)) { // not been cached
                a_2.i("extractedFoodInfo does NOT contain key: %s", foodInfoId)
                try {
                    a_2.i("Getting food info for %s", foodInfoId)
                    val foodInfo: WellnessPresenter.ExtractedFoodInfoData? =
                        foodInfoSource.fetchFoodInfo(dataResolver, foodInfoId)
                    extractedFoodInfo[foodInfoId] = foodInfo
                } catch (securityException: SecurityException) {
                    a_2.e(securityException, "Permission for food info not granted")
                    // Clearing the flag skips fetching for every later record. Nothing is stored
                    // for this id, so it falls to the reduced metrics below.
                    hasFoodInfoPermission.element = false
                }
            } else { // cached
                a_2.i("extractedFoodInfo DOES contain key: %s", foodInfoId)
            }
        }


        // The cache is read even when permission is gone, so details fetched before the
        // SecurityException still enrich later records with the same id.
        val foodInfo = extractedFoodInfo[foodInfoId]
        if (foodInfo != null) {
            // Calories are built the same way in both branches; only this branch adds the scaled
            // nutrients and the brand name.
            val caloriesInfo = MetricValue(
                calorie.toString(),
                MetricUnit.KCALORIES
            )
            // Nutrients are scaled by amount through scaleMetric. Sodium, cholesterol and
            // potassium are in milligrams.
            foodMetrics = FoodMetrics(
                mealName = MetricValue(foodInfoSource.mealTypeName(mealType)),
                calories = caloriesInfo,
                fat = foodInfoSource.scaleMetric(
                    foodInfo.totalFat,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                carbs = foodInfoSource.scaleMetric(
                    foodInfo.carbohydrate,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                sugar = foodInfoSource.scaleMetric(
                    foodInfo.sugar,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                protein =
                foodInfoSource.scaleMetric(
                    foodInfo.protein,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                saturatedFat = foodInfoSource.scaleMetric(
                    foodInfo.saturatedFat,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                transFat = foodInfoSource.scaleMetric(
                    foodInfo.transFat,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                sodium = foodInfoSource.scaleMetric(
                    foodInfo.sodium,
                    amount, MetricUnit.WEIGHT_MILLIGRAMS
                ),
                cholesterol = foodInfoSource.scaleMetric(
                    foodInfo.cholesterol,
                    amount, MetricUnit.WEIGHT_MILLIGRAMS
                ),
                fiber = foodInfoSource.scaleMetric(
                    foodInfo.dietaryFiber,
                    amount,
                    MetricUnit.WEIGHT_GRAMS
                ),
                potassium =
                foodInfoSource.scaleMetric(
                    foodInfo.potassium,
                    amount,
                    MetricUnit.WEIGHT_MILLIGRAMS
                ),
                brandName = MetricValue(foodInfo.brandName),
                notesData = MetricValue(comment)
            )
        } else { // no food info -> calories, meal type and comment only
            val caloriesInfo = MetricValue(
                calorie.toString(),
                MetricUnit.KCALORIES
            )
            foodMetrics = FoodMetrics(
                mealName = MetricValue(foodInfoSource.mealTypeName(mealType)),
                calories = caloriesInfo,
                notesData = MetricValue(comment)
            )
        }
        // Built the same way in both branches; only foodMetrics differs.
        return UpsertRequest(
            foodUuid,
            zonedStartTime,
            DataFormat.FOOD_DRINK_CONSUMPTION,
            foodMetrics
        )
    }
}
