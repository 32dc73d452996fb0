package com.lorriro.rest.model.datapoints.metrics

/**
 * Marker interface for the classes that handle metrics data
 * for specific datapoint types
 */
interface DatapointMetrics
