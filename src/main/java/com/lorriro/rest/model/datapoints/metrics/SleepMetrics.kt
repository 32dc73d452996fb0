/*
 * Sleep metrics: the asleep duration is required and non-null, while the notes may be null.
 */
package com.lorriro.rest.model.datapoints.metrics

import com.google.gson.annotations.SerializedName as b_2

data class SleepMetrics(
  @b_2("duration_asleep")
  val asleepDuration: MetricValue,

  @b_2("notes_data")
  val notes: MetricValue? = null
) : DatapointMetrics
