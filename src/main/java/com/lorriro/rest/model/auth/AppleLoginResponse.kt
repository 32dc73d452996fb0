/*
 * Pairs a LoginAppleUser with a code string, read from the user and code keys.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName as b_2

data class AppleLoginResponse(
    @b_2("user")
    val user: LoginAppleUser,
    @b_2("code")
    val code: String
)
