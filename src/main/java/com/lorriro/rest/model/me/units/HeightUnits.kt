/*
 * Height units in feet or centimeters; each Gson JSON name equals value.
 */
package com.lorriro.rest.model.me.units

import com.google.gson.annotations.SerializedName as b_2

enum class HeightUnits(val value: String) {
    @b_2("distance_feet")
    FT("distance_feet"),

    @b_2("distance_centimeters")
    CM("distance_centimeters")
}
