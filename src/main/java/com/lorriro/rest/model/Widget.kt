/*
 * Describes one widget as read from JSON, with each snake_case key bound to a camelCase property
 * through the aliased SerializedName annotation.
 */
package com.lorriro.rest.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only properties typed with a question mark may be absent; start, goal, current and range values
 * are non-null floats.
 */
data class Widget(
    val id: String,
    @b_2("widget_type") val widgetType: String,
    @b_2("dataformat_id") val dataFormatId: String,
    @b_2("metric_id") val metricId: String,
    @b_2("icon_png") val icon: List<Image>?,
    @b_2("start_value") val startValue: Float,
    @b_2("goal_value") val goalValue: Float,
    @b_2("current_value") val currentValue: Float,
    @b_2("current_value_annotation") val annotation: String,
    @b_2("units_id") val unitsId: String?,
    @b_2("recommendation_text") val recommendation: String?,
    @b_2("range_min") val rangeMin: Float,
    @b_2("range_max") val rangeMax: Float,
    @b_2("range_increment") val rangeIncrement: Float,
    @b_2("goal_label") val goalLabel: String?
)
