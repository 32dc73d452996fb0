/*
 * Timeline content that summarises metrics. Its validate call checks that the field required by
 * the given category string is present and throws InvalidModelException when it is missing.
 */
package com.lorriro.rest.model.timeline.metric

import com.lorriro.rest.model.InvalidModelException
import com.lorriro.rest.model.timeline.Category
import com.lorriro.rest.model.timeline.Content
import com.google.gson.annotations.SerializedName as JsonFieldName

data class MetricSummaryData (
        @JsonFieldName(value = "secondary_metrics") val secondaryMetrics: List<Metric>? = ArrayList<Metric>(),
        @JsonFieldName(value = "timeofday") val timeOfDay: List<Metric>? = ArrayList<Metric>(),
        val dataformat: String,
        @JsonFieldName(value = "primary_metric") var primaryMetric: Metric? = null
        ) : Content {

        override fun validate(category: String) {
                if (this.dataformat == null) {
                        throw InvalidModelException("dataformat is null")
                }

                // Each category requires only one field. For example, the METRIC_SUMMARY_BASIC
                // value needs primaryMetric and ignores both lists, which may be null.
                if (Category.METRIC_SUMMARY_BASIC.value.equals(category)) {
                    if (this.primaryMetric == null) {
                        throw InvalidModelException("primary_metric is null")
                    }
                } else if (Category.METRIC_SUMMARY_TOD.value.equals(category)) {
                    if (this.timeOfDay == null) {
                        throw InvalidModelException("timeofday is null")
                    }
                } else if (Category.METRIC_SUMMARY_FOOD.value.equals(category)) {
                        if (this.secondaryMetrics == null) {
                                throw InvalidModelException("secondary_metrics is null")
                        }
                }
        }

}
