/*
 * Carries the headline and description that make up the motivational part of a progress record.
 */
package com.lorriro.rest.model.journeyplansV2

import com.google.gson.annotations.SerializedName as b_2

data class Motivational(
    @field:b_2("headline") val headline: String,
    @field:b_2("description") val description: String
)
