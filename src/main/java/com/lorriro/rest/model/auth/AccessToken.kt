/*
 * Holds the three token strings from auth JSON; each may be absent, so each defaults to null.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName as b_2

data class AccessToken(
    @b_2("access_token")
    val accessToken: String? = null,
    @b_2("refresh_token")
    val refreshToken: String? = null,
    @b_2("layer7_token")
    val layerSevenToken: String? = null
)
