/*
 * Wraps a nullable cause, with no message or fields of its own.
 */
package com.lorriro.rest.exception

class NoConnectionException(cause: Throwable?) : Throwable(cause)
