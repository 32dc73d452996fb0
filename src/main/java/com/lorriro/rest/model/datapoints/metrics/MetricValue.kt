/*
 * Pairs a measurement's required text value with an optional unit.
 */
package com.lorriro.rest.model.datapoints.metrics

import com.lorriro.rest.model.data.MetricUnit

data class MetricValue(

  val value: String,

  val units: MetricUnit? = null

)
