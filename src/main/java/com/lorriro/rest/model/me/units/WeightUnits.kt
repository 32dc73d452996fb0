/*
 * Weight units in stone, kilograms or pounds; each Gson JSON name equals its value string.
 */
package com.lorriro.rest.model.me.units

import com.google.gson.annotations.SerializedName as b_2

enum class WeightUnits(val value: String) {
    @b_2("weight_stone")
    ST("weight_stone"),

    @b_2("weight_kilograms")
    KG("weight_kilograms"),

    @b_2("weight_pounds")
    LB("weight_pounds")
}
