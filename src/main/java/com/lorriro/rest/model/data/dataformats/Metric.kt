/*
 * Holds a metric id and whether it is displayed, off by default.
 */
package com.lorriro.rest.model.data.dataformats

data class Metric(
        val id: String,
        val isDisplay: Boolean = false
)
