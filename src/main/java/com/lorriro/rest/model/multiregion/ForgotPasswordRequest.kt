/*
 * Pairs a client id and secret with a user email, nested as client and user.
 */
package com.lorriro.rest.model.multiregion

class ForgotPasswordRequest(
    val client: Client,
    val user: User
) {
    data class Client(val client_id: String, val client_secret: String)
    data class User(val email: String)
}
