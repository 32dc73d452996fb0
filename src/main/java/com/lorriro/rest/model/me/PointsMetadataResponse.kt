/*
 * Points metadata read from JSON, with the snake_case cap keys mapped to monthlyCap and dailyCap.
 */
package com.lorriro.rest.model.me

import com.google.gson.annotations.SerializedName as JsonFieldName

data class PointsMetadataResponse(
    val name: String,
    val external: Boolean,
    @JsonFieldName("monthly_cap") val monthlyCap: Int,
    @JsonFieldName("daily_cap") val dailyCap: Int,
    val description: String
)
