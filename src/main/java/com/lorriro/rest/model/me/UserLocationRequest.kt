package com.lorriro.rest.model.me

import json.JsonFieldName

/**
 * Written to JSON under the short keys lat and lon.
 */
data class UserLocationRequest(
    @JsonFieldName("lat") val latitude: Double,
    @JsonFieldName("lon") val longitude: Double
)
