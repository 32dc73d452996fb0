/*
 * Weekly goal string, list of past weeks and an optional last-update time.
 */
package com.lorriro.rest.model.timeline.weeklytarget

import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

data class WeeklyTargetHistory(
        @b_2("weekly_goal")
        val weeklyGoal: String,
        @b_2("weekly_history")
        val weeklyHistory: List<WeeklyHistory>,
        @b_2("last_update")
        val lastUpdated: ZonedDateTime?
)
