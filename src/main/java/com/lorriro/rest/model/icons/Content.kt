/*
 * Wraps a list of icon results, empty when none are given.
 */
package com.lorriro.rest.model.icons

class Content(
  val results: List<Result> = emptyList()
)
