/*
 * Holds an activity datapoint's metrics as optional MetricValue fields plus a route Path, each
 * defaulting to null when not given. The b_2 annotations map snake_case JSON keys such as
 * "calories_burned" onto the camelCase properties.
 */
package com.lorriro.rest.model.datapoints.metrics

import com.lorriro.rest.model.datapoints.metrics.location.Path
import com.google.gson.annotations.SerializedName as b_2

/**
 * Implementing the DatapointMetrics marker lets this class be used wherever a DatapointMetrics is
 * expected.
 */
data class ActivityMetrics(

  val duration: MetricValue? = null,

  @b_2("activity_type")
  val activityType: MetricValue? = null,

  @b_2("calories_burned")
  val caloriesBurned: MetricValue? = null,

  val distance: MetricValue? = null,

  val climb: MetricValue? = null,


  val steps: MetricValue? = null,


  @b_2("lap_count")
  val lapCount: MetricValue? = null,

  @b_2("max_speed")
  val maxSpeed: MetricValue? = null,

  @b_2("avg_speed")
  val avgSpeed: MetricValue? = null,

  @b_2("max_heartrate")
  val maxHeartRate: MetricValue? = null,

  @b_2("avg_heartrate")
  val avgHeartRate: MetricValue? = null,

  val path: Path? = null,

  @b_2("notes_data")
  val notesData: MetricValue? = null
) : DatapointMetrics
