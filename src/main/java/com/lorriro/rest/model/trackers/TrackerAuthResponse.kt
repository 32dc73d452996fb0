/*
 * Holds the auth_url string from a tracker authorization response.
 */
package com.lorriro.rest.model.trackers

import com.google.gson.annotations.SerializedName as b_2

data class TrackerAuthResponse(
    @b_2("auth_url")
    val authUrl: String
)
