/*
 * Wraps a nullable cause, and its message comes from that cause.
 */
package com.lorriro.rest.exception

class GenericException(throwable: Throwable?) : Throwable(throwable)
