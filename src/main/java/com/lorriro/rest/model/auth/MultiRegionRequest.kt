/*
 * Login body nesting client credentials and user credentials; Client has no annotations, so its
 * snake_case property names are the JSON keys.
 */
package com.lorriro.rest.model.auth

import com.google.gson.annotations.SerializedName

class MultiRegionRequest(
    val client: Client,
    val user: User
) {

    class Client(val client_id: String, val client_secret: String)

    data class User(
        val email: String,
        val password: String,
        @SerializedName("policyholder_email")
        val policyHolderEmail: String?,
        @SerializedName("grant_type")
        val grantType: String?
    ) {
        /**
         * Copied from email when the object is built, and written by Gson as its own username key
         * beside email.
         */
        val username: String = email
    }

}
