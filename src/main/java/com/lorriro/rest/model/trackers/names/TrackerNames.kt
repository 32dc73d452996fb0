/*
 * Holds a list of TrackerName results, empty when none are given.
 */
package com.lorriro.rest.model.trackers.names

data class TrackerNames(
  val results:MutableList<TrackerName> = mutableListOf()
)
