/*
 * Lists data format kinds. Each is tied to one wire string, which both Gson's annotations and the
 * companion's reverse lookup use.
 */
package com.lorriro.rest.model.data.dataformats

import com.google.gson.annotations.SerializedName as b_2

enum class DataFormat(val value: String) {
    @b_2("cycling")
    CYCLING("cycling"),
    @b_2("food-drink-consumption")
    FOOD_DRINK_CONSUMPTION("food-drink-consumption"),
    @b_2("hba1c")
    HBA1C("hba1c"),
    @b_2("hiking")
    HIKING("hiking"),
    @b_2("run")
    RUN("run"),
    @b_2("sleep")
    SLEEP("sleep"),
    @b_2("steps")
    STEPS("steps"),
    @b_2("swimming")
    SWIMMING("swimming"),
    @b_2("weight")
    WEIGHT("weight"),
    @b_2("workout")
    WORKOUT("workout"),
    @b_2("activity")
    ACTIVITY("activity");

    companion object {
        private val map: Map<String, DataFormat> = values().associateBy(DataFormat::value)
        /**
         * Looks the string up in a map keyed by value, returning null for null or any string not
         * listed, such as "Run", since matching is exact.
         */
        @JvmStatic
        infix fun fromString(value: String?): DataFormat? = map[value]
    }
}
