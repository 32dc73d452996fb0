/*
 * Carries one timestamped input record for Gson, where metrics default to an empty map and tracker
 * defaults to the manual-input id.
 */
package com.lorriro.rest.model.logdata

import com.lorriro.rest.model.trackers.TrackerIds
import com.google.gson.annotations.SerializedName as JsonFieldName

internal class DataInputRecord @JvmOverloads constructor(
    val timestamp: String,
    val dataformat: String,
    @JsonFieldName("metrics") val metrics: Map<String, GenericMetricValue> = mapOf(),
    val tracker: String = TrackerIds.MANUAL_INPUT.id
)
