/*
 * Name parts of the Apple user block, serialised under camelCase keys rather than snake_case.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName

data class LoginAppleUserName(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("middleName")
    val middleName: String,
    @SerializedName("lastName")
    val lastName: String
)
