/*
 * An ordered list of locations forming a route, empty by default.
 */
package com.lorriro.rest.model.datapoints.metrics.location

data class Path(val value: List<Location> = listOf())
