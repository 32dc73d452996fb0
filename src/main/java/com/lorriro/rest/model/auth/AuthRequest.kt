/*
 * Token request body carrying credentials and client fields under snake_case keys.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName as b_2

data class AuthRequest(
    val email: String,
    val password: String,

    @b_2("policyholder_email")
    val policyHolderEmail: String?,

    @b_2("client_id")
    val clientId: String,

    @b_2("client_secret")
    val clientSecret: String,

    @b_2("grant_type")
    val grantType: String?
) {
    /**
     * Has a backing field, so Gson also sends the email as username.
     */
    val username = email
}
