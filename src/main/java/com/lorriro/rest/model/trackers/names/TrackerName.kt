/*
 * Pairs an optional id with an optional name; both default to null.
 */
package com.lorriro.rest.model.trackers.names

data class TrackerName(
  val id:String? = null,
  val name:String? = null
)
