/*
 * Describes one request as an HTTP method, a relative URL and a JSON body holding an email; method
 * and URL default to a fixed POST endpoint.
 */
package com.lorriro.rest.model.eligibility

import com.google.gson.annotations.SerializedName as JsonFieldName

data class EligibilityRequest(
    val client: Client,
    val json: Email,
    val method: String = "POST",
    val relative_url: String = "/api/v1/partners/examplepartner/check-eligibility/"
) {
    /**
     * Gson reads and writes these under client_id and client_secret.
     */
    data class Client(
        @field:JsonFieldName("client_id") val clientId: String,
        @field:JsonFieldName("client_secret") val clientSecret: String
    )

    data class Email(val email: String)
}
