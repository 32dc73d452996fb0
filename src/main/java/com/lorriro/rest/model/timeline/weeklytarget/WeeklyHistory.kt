/*
 * Record for one past week: minutes, percentage, start and end day strings, and goal.
 */
package com.lorriro.rest.model.timeline.weeklytarget

import com.google.gson.annotations.SerializedName as b_2

data class WeeklyHistory(
        @b_2("minutes")
        val minutes: Int,
        @b_2("percentage")
        val percentage: Int,
        @b_2("week_end_day")
        val weekEndDay: String,
        @b_2("week_start_day")
        val weekStartDay: String,
        @b_2("goal_in_minutes")
        val weeklyGoal: Int
)
