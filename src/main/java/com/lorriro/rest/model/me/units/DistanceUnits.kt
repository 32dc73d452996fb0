/*
 * Distance units whose Gson JSON names match each constant's value string.
 */
package com.lorriro.rest.model.me.units

import com.google.gson.annotations.SerializedName as b_2

enum class DistanceUnits(val value: String) {
    @b_2("distance_kilometers")
    KM("distance_kilometers"),

    @b_2("distance_miles")
    MI("distance_miles")
}
