/*
 * Wraps the tracker list, which is read from the JSON key results.
 */
package com.lorriro.rest.model.trackers

import com.google.gson.annotations.SerializedName as b_2

data class GetTrackersResponse(
    @b_2("results")
    val trackers: List<Tracker>
)
