/*
 * User block sent with an Apple sign-in: a name and an email.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName

data class LoginAppleUser(
    @SerializedName("name")
    val name: LoginAppleUserName,
    @SerializedName("email")
    val email: String
)
