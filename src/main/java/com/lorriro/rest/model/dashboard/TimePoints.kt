/*
 * Pairs a timestamp kept as raw text with a float value.
 */
package com.lorriro.rest.model.dashboard

data class TimePoints(
    val timestamp: String,
    val value: Float
)
