/*
 * Wraps a list of unit settings, which is empty when none are supplied.
 */
package com.lorriro.rest.model.data.units

data class Content(
  val results: List<UnitSettings> = listOf()
)
