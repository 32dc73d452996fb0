/*
 * Aggregate figures for a challenge, read from JSON as Floats: average, maximum, minimum and
 * total.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ChallengeValue (
    @JsonFieldName("avg")   val avg   : Float,
    @JsonFieldName("max")   val max   : Float,
    @JsonFieldName("min")   val min   : Float,
    @JsonFieldName("total") val total : Float

)
