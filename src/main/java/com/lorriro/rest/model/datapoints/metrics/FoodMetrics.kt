/*
 * Describes the nutrition of a food datapoint. Every nutrient, the meal name, the brand and the
 * notes are optional MetricValue fields that default to null. b_2 maps snake_case JSON keys onto
 * the properties, and MealName supplies the display text for meals.
 */
package com.lorriro.rest.model.datapoints.metrics

import com.google.gson.annotations.SerializedName as b_2

/**
 * A plain class rather than a data class, so equality is by identity and there is no copy().
 */
class FoodMetrics(

  @b_2("meal_name")
  val mealName: MetricValue? = null,

  val calories: MetricValue? = null,

  val carbs: MetricValue? = null,

  val fat: MetricValue? = null,

  val protein: MetricValue? = null,

  val sugar: MetricValue? = null,

  @b_2("saturated_fat")
  val saturatedFat: MetricValue? = null,

  /**
   * Monounsaturated fat
   */
  @b_2("monounsaturated_fat")
  val monosaturatedFat: MetricValue? = null,

  @b_2("trans_fat")
  val transFat: MetricValue? = null,

  val cholesterol: MetricValue? = null,

  val iron: MetricValue? = null,

  val potassium: MetricValue? = null,

  val calcium: MetricValue? = null,

  /**
   * Polyunsaturated fat
   */
  @b_2("polyunsaturated_fat")
  val polysaturatedFat: MetricValue? = null,

  @b_2("vitamin_a")
  val vitaminA: MetricValue? = null,

  @b_2("vitamin_c")
  val vitaminC: MetricValue? = null,

  val sodium: MetricValue? = null,

  val fiber: MetricValue? = null,

  @b_2("brand_name")
  val brandName: MetricValue? = null,

  @b_2("notes_data")
  val notesData: MetricValue? = null

) : DatapointMetrics {

  /**
   * Each constant carries the text shown for its meal.
   */
  enum class MealName(val value: String) {
    BREAKFAST("Breakfast"),
    LUNCH("Lunch"),
    DINNER("Dinner"),
    SNACK("Snack");

    /**
     * Returns the display text, so LUNCH prints as "Lunch" rather than "LUNCH".
     */
    override fun toString(): String {
      return value
    }
  }
}
