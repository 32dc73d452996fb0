/*
 * Weight metrics where weight is required and notes come from "notes_data".
 */
package com.lorriro.rest.model.datapoints.metrics

import com.google.gson.annotations.SerializedName as b_2

data class WeightMetrics(
    val weight: MetricValue,
    @b_2("notes_data") val notes: MetricValue? = null
) : DatapointMetrics
