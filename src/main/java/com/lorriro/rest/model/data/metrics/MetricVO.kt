/*
 * Describes one metric; @JvmOverloads lets Java callers leave off trailing arguments, which take
 * their defaults.
 */
package com.lorriro.rest.model.data.metrics

data class MetricVO @JvmOverloads constructor(
  val name: String = "",
  val value: String = "",
  val units: String = "",
  val choices: List<Choice> = listOf()
)
