package com.lorriro.rest.model.datapoints.metrics

/**
 * This class is used for DatapointTypes which does not have a specific DatapointMetric class.
 */
class GenericMetrics : HashMap<String, Any>(), DatapointMetrics
