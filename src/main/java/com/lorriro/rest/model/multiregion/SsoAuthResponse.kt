/*
 * Maps the access_token and refresh_token JSON keys to camelCase fields, alongside the Region.
 */
package com.lorriro.rest.model.multiregion

import com.google.gson.annotations.SerializedName as b_2

data class SsoAuthResponse(
    @b_2("access_token")
    val accessToken: String,
    @b_2("refresh_token")
    val refreshToken: String,
    @b_2("region")
    val region: Region
)
