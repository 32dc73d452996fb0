/*
 * Turns a deserialized error response into a typed exception that wraps the given cause. getError
 * checks the fields in a fixed priority order: field errors first, then coded non-field errors,
 * plain non-field errors, a resource error and access-code errors. It returns the first exception
 * that matches, or a GenericException if no field is set. Only the first message of the chosen
 * list is used.
 */
package com.lorriro.rest.model.errors

import com.lorriro.rest.exception.AccessCodeInvalidException
import com.lorriro.rest.exception.ErrorCode
import com.lorriro.rest.exception.GenericException
import com.lorriro.rest.exception.InvalidDomainException
import com.lorriro.rest.exception.LocationLookupOverQueryLimit
import com.lorriro.rest.exception.NoAccessException
import com.lorriro.rest.exception.ResourceException
import com.lorriro.rest.exception.ValidationException
import com.google.gson.annotations.SerializedName as b_2

data class RestError(
        val username: List<String>?,
        val password: List<String>?,
        val birthday: List<String>?,
        val code: List<String>?,
        val email: List<String>?,
        @b_2("current_password") val currentPassword: List<String>?,
        @b_2("non_field_errors") val nonFieldErrors: List<String>?,
        @b_2("non_field_error_codes") val nonFieldErrorCodes: List<String>?,
        @b_2("resource_error") val resourceError: ResourceError?,
        @b_2("access_code") val accessCodeErrors: List<String>?) {

    /**
     * True only when the first code in nonFieldErrorCodes has an entry in ErrorCode.map; a null or
     * empty list yields false.
     */
    private fun canHandleErrorCode(): Boolean {
        if ((nonFieldErrorCodes == null) || (nonFieldErrorCodes!!.isEmpty())) {
            return false
        }

        val code = nonFieldErrorCodes!![0]
        val errorCode = ErrorCode.map[code]

        return errorCode != null
    }

    /**
     * Reads the first entry of both nonFieldErrors and nonFieldErrorCodes, so nonFieldErrors must
     * be non-null and non-empty here; a mapped code other than NO_ACCESS or INVALID_DOMAIN returns
     * the cause unchanged.
     */
    private fun handleFieldErrorCode(e: Throwable): Throwable {
        var ex = e
        val message = nonFieldErrors!![0]
        val code = nonFieldErrorCodes!![0]

        if (code == ErrorCode.NO_ACCESS.key) {
            ex = NoAccessException(message, e)
        } else if (code == ErrorCode.INVALID_DOMAIN.key) {
            ex = InvalidDomainException(message, e)
        }

        return ex
    }

    private fun handleNonFieldErrors(nonFieldErrors: List<String>, e: Throwable): Throwable {
        // An OVER_QUERY_LIMIT entry anywhere in the list takes precedence over turning the first
        // message into a ValidationException.
        return if (nonFieldErrors.contains("OVER_QUERY_LIMIT")) {
            LocationLookupOverQueryLimit(e)
        } else {
            ValidationException(nonFieldErrors[0], e)
        }
    }

    fun getError(cause: Throwable) = when {
        (username != null) -> ValidationException(username[0], cause)
        (password != null) -> ValidationException(password[0], cause)
        (birthday != null) -> ValidationException(birthday[0], cause)
        (code != null) -> ValidationException(code[0], cause)
        (email != null) -> ValidationException(email[0], cause)
        (currentPassword != null) -> ValidationException(currentPassword[0], cause)
        (nonFieldErrorCodes != null) && canHandleErrorCode() -> handleFieldErrorCode(cause)
        (nonFieldErrors != null) -> handleNonFieldErrors(nonFieldErrors, cause)
        (resourceError != null) -> ResourceException(cause, resourceError)
        (accessCodeErrors != null) -> AccessCodeInvalidException(accessCodeErrors[0], cause)
        else -> GenericException(cause)
    }
}
