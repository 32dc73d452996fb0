/*
 * Throwable subclass requiring both a message and a non-null cause.
 */
package com.lorriro.rest.exception

class ValidationException(message: String, cause: Throwable) : Throwable(message, cause)
