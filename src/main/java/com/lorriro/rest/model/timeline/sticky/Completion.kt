/*
 * Step progress of a sticky timeline element, read from snake_case JSON keys.
 */
package com.lorriro.rest.model.timeline.sticky

import com.google.gson.annotations.SerializedName as b_2

/**
 * Kotlin callers that omit a count get zero.
 */
data class Completion(
    @b_2("steps_total") val stepsTotal: Long = 0,
    @b_2("steps_completed") val stepsCompleted: Long = 0,
    val step: Long = 0,
)
