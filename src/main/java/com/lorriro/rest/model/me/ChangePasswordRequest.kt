/*
 * Holds the current and new password, which Gson writes under current_password and password.
 */
package com.lorriro.rest.model.me

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ChangePasswordRequest(
    @JsonFieldName("current_password") private val currentPassword: String,
    @JsonFieldName("password") private val newPassword: String
)
