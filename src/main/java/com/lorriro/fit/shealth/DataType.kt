/*
 * Maps each syncable Samsung Health data type to its permission string and to the source that
 * builds upsert requests for a start and end time. CYCLING, HIKING and RUNNING share one exercise
 * permission string, so they can only be told apart by their request sources.
 */
package com.lorriro.fit.shealth

import app.health.ExerciseRequestFactory
import app.health.ExerciseRequestSource
import app.health.FoodIntakeFetcher as FoodIntakeRequestSource
import app.health.HealthDataFilter
import app.health.RunningFetcher as RunningRequestSource
import app.health.DataTypeFetcher as SleepAndWeightRequestFactory
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import io.reactivex.Single
import org.threeten.bp.ZonedDateTime

enum class DataType(val permissionString: String, val dataRequest: ExerciseRequestSource) {
  CYCLING("com.samsung.health.exercise", ExerciseRequestFactory(0)),
  /**
   * FOOD_INFO reads nothing: its source returns an empty request list for any time range.
   */
  FOOD_INFO("com.samsung.health.food_info", object : ExerciseRequestSource {
    override fun createRequest(resolver: HealthDataResolver, startTime: ZonedDateTime, endTime: ZonedDateTime): Single<List<UpsertRequest>> {
      return Single.just(emptyList())
    }

  }),
  FOOD_INTAKE("com.samsung.health.food_intake", FoodIntakeRequestSource()),
  HIKING("com.samsung.health.exercise", ExerciseRequestFactory(1)),
  RUNNING("com.samsung.health.exercise", RunningRequestSource()),
  SLEEP("com.samsung.health.sleep",SleepAndWeightRequestFactory(0)),
  STEP_COUNT("com.samsung.health.step_count", HealthDataFilter()),
  WEIGHT("com.samsung.health.weight", SleepAndWeightRequestFactory(1));

  companion object {
    /**
     * associateBy keeps the last entry for a repeated key, so the exercise permission string maps
     * to RUNNING, and CYCLING and HIKING cannot be found through this map.
     */
    val map = values().associateBy { it.permissionString }
  }
}
