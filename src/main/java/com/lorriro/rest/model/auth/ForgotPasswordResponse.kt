/*
 * Holds one message string read from the message key.
 */
package com.lorriro.rest.model.auth

data class ForgotPasswordResponse(
    val message: String
)
