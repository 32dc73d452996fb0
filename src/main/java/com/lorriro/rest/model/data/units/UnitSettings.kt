/*
 * Describes one unit by its required id; name, abbreviation and affix may each be null.
 */
package com.lorriro.rest.model.data.units

data class UnitSettings(
  val id: String,
  val name: String? = null,
  val abbreviation: String? = null,
  val affix: String? = null
)
