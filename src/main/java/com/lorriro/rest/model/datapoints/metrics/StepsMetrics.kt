/*
 * Holds optional step-activity metrics for a datapoint, with each value allowed to be absent.
 */
package com.lorriro.rest.model.datapoints.metrics

import com.google.gson.annotations.SerializedName as b_2

data class StepsMetrics(
    val steps: MetricValue? = null,
    @b_2("calories_burned") val calories: MetricValue? = null,
    @b_2("total_calories_burned") val totalCalories: MetricValue? = null,
    val duration: MetricValue? = null,
    val distance: MetricValue? = null
) : DatapointMetrics
