/*
 * Exception subclass carrying only a message string, no cause.
 */
package com.lorriro.rest.model

class InvalidModelException(msg: String) : Exception(msg)
