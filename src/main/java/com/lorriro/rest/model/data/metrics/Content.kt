/*
 * Wraps a list of metric results, which is empty when none are supplied.
 */
package com.lorriro.rest.model.data.metrics

data class Content(
  val results: List<Result> = listOf()
)
