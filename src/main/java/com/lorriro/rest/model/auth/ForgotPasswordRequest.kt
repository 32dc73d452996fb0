/*
 * Body holding one email; Gson reads the private field by reflection anyway.
 */
package com.lorriro.rest.model.auth

data class ForgotPasswordRequest(
    private val email: String
)
