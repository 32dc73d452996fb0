/*
 * Latitude and longitude as doubles, which Gson writes under the keys lat and lon.
 */
package com.lorriro.rest.model.me

import com.google.gson.annotations.SerializedName as JsonFieldName

data class UserLocationRequest(
    @JsonFieldName("lat") val latitude: Double,
    @JsonFieldName("lon") val longitude: Double
)
