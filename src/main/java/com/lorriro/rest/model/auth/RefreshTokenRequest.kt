/*
 * Refresh-token body: the refresh token nested under user, client credentials under client, and a
 * top-level grant_type.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName

class RefreshTokenRequest(
    val user: User,
    val client: Client
) {

    companion object{
        const val REFRESH_TOKEN = "refresh_token"
    }

    /**
     * Fixed to "refresh_token" for every instance and serialised as a top-level key; callers
     * cannot set it.
     */
    @SerializedName("grant_type")
    val grantType = REFRESH_TOKEN

    data class User(
        @SerializedName("refresh_token")
        val refreshToken: String
    )

    data class Client(
        val client_id: String,
        val client_secret: String
    )
}
