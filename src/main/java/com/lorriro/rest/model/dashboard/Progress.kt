/*
 * Holds a progress summary: activity label, optional insight and off-range time point, the list of
 * time points, a goal value, and format and unit ids, with keys mapped from snake_case JSON names.
 */
package com.lorriro.rest.model.dashboard

import com.google.gson.annotations.SerializedName as b_2

class Progress(
        @b_2("activity_label")
        val activityLabel: String,
        val insight: Insight? = null,
        @b_2("off_range_timepoint")
        val offRangeTimePoint: TimePoints? = null,
        @b_2("timepoints")
        val timePoints: List<TimePoints> = emptyList(),
        @b_2("goal_value")
        val goalValue: Float = 0f,
        @b_2("dataformat_id")
        val dataformatId: String,
        @b_2("units_id")
        val unitsId: String? = null
)
