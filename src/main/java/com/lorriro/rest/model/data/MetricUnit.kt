/*
 * Lists measurement units and their wire strings. Gson maps these strings through the annotations,
 * and the companion looks up the same strings directly.
 */
package com.lorriro.rest.model.data

import com.google.gson.annotations.SerializedName as b_2

enum class MetricUnit(val value: String) {
    @b_2("distance_kilometers")
    DISTANCE_KILOMETERS("distance_kilometers"),
    @b_2("distance_meters")
    DISTANCE_METERS("distance_meters"),
    @b_2("distance_miles")
    DISTANCE_MILES("distance_miles"),
    @b_2("duration_hours")
    DURATION_HOURS("duration_hours"),
    @b_2("duration_minutes")
    DURATION_MINUTES("duration_minutes"),
    @b_2("duration_seconds")
    DURATION_SECONDS("duration_seconds"),
    @b_2("calories_calories")
    KCALORIES("calories_calories"),
    @b_2("percentage_percentage")
    PERCENTAGE("percentage_percentage"),
    @b_2("speed_mps")
    SPEED_METERS_PER_SECOND("speed_mps"),
    @b_2("weight_grams")
    WEIGHT_GRAMS("weight_grams"),
    @b_2("weight_kilograms")
    WEIGHT_KG("weight_kilograms"),
    @b_2("weight_milligrams")
    WEIGHT_MILLIGRAMS("weight_milligrams"),
    @b_2("weight_stone")
    WEIGHT_ST("weight_stone"),
    @b_2("weight_pounds")
    WEIGHT_POUNDS("weight_pounds");


    companion object {
        /**
         * Built once from every constant's value; all values differ, so no key is overwritten.
         */
        private val map: Map<String, MetricUnit> = values().associateBy(MetricUnit::value)
        /**
         * Returns null for null or unknown input; for example, fromString("speed_mps") gives
         * SPEED_METERS_PER_SECOND but "mps" gives null. Being infix, it can also be written as
         * MetricUnit fromString s.
         */
        @JvmStatic
        infix fun fromString(value: String?): MetricUnit? = map[value]
    }
}
