/*
 * Holds a server error body parsed by Gson, with a status code, an optional ResourceError and
 * per-field message lists. The error property chooses one message to show: the first entry of the
 * first non-empty list in a fixed order, or GENERIC_ERROR when every list is null or empty.
 */
package com.lorriro.rest.model

import com.google.gson.annotations.SerializedName
import com.lorriro.rest.model.errors.ResourceError

data class RestError(
    @SerializedName("resource_error")
    var resourceError: ResourceError? = null,
    @SerializedName("status_code")
    val statusCode: String? = null,

     val username: List<String>? = emptyList(),
     val birthday: List<String>? = emptyList(),
     val password: List<String>? = emptyList(),
     val email: List<String>? = emptyList(),
     val code: List<String>? = emptyList(),


    @SerializedName("current_password")
     val currentPassword: List<String>? = emptyList(),
    @SerializedName("non_field_errors")
     val nonFieldErrors: List<String>? = emptyList()
) {

    /**
     * The order sets priority, and resourceError and statusCode are never consulted. For example,
     * with password ["short"] and email ["bad"] the result is "short", because password is checked
     * before email.
     */
    val error: String
        get() = when {
            hasErrors(username) -> {
                getFirst(username)
            }
            hasErrors(password) -> {
                getFirst(password)
            }
            hasErrors(currentPassword) -> {
                getFirst(currentPassword)
            }
            hasErrors(birthday) -> {
                getFirst(birthday)
            }
            hasErrors(email) -> {
                getFirst(email)
            }

            hasErrors(code) -> {
                getFirst(code)
            }

            hasErrors(nonFieldErrors) -> {
                getFirst(nonFieldErrors)
            }
            else -> GENERIC_ERROR
        }


    private fun getFirst(list: List<String>?): String {
        return if (list != null) {
            // Reached only after hasErrors found the list non-empty, so index 0 exists. A null
            // element that slipped in from JSON gives an empty string.
            list[0] ?: ""
        } else ""
    }

    private fun hasErrors(list: List<String?>?): Boolean {
        return list?.isNotEmpty() ?: false
    }

    companion object {
        const val GENERIC_ERROR = "Error"
    }

}
