/*
 * Gson body for a Facebook sign-in: the Facebook access token plus the app's client credentials.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName

data class LoginFacebookRequest(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String
)
