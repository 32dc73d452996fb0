package com.lorriro.rest.model.logdata

/** Sample reading of a metric
 */
data class GenericMetricValue @JvmOverloads constructor(
    val value: Any?,
    val units: String?,
    val manual: Boolean = false
)
