/*
 * Holds the height, weight and distance unit choices under JSON keys height, weight and distance.
 */
package com.lorriro.rest.model.me.units

import com.google.gson.annotations.SerializedName as b_2

data class UserCalteTro(
    @b_2("height") val heightUnit: HeightUnits,
    @b_2("weight") val weightUnit: WeightUnits,
    @b_2("distance") val distanceUnit: DistanceUnits
)
