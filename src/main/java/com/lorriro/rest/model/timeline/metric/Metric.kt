/*
 * One metric reading: id, units, value defaulting to 0.0, and optional aggregation.
 */
package com.lorriro.rest.model.timeline.metric

data class Metric (
        val id: String,
        val units: String,
        val value: Double = 0.0,
        val aggregation: String? = null
        )
