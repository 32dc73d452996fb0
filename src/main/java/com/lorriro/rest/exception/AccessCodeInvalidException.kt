/*
 * Throwable subclass carrying a required message and a nullable cause.
 */
package com.lorriro.rest.exception

class AccessCodeInvalidException(message: String, cause: Throwable?) : Throwable(message, cause)
