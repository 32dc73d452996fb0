/*
 * Per-day entry; it has no annotations, so Gson matches date, minutes and percentage by name.
 */
package com.lorriro.rest.model.timeline.weeklytarget

data class Day(
        val date: String,
        val minutes: Int,
        val percentage: Int
)
