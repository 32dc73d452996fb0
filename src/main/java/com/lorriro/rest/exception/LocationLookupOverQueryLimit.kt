/*
 * Wraps a non-null cause, and its message is taken from that cause.
 */
package com.lorriro.rest.exception

class LocationLookupOverQueryLimit(cause: Throwable) : Throwable(cause)
