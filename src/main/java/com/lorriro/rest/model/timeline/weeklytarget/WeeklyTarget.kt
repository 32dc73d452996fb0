/*
 * Weekly target payload: daily and weekly goals as strings, per-day entries, current progress,
 * optional illustrations and a suggestion.
 */
package com.lorriro.rest.model.timeline.weeklytarget

import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as b_2

data class WeeklyTarget(
        @b_2("daily_goal")
        val dailyGoal: String,
        val days: List<Day>,
        @b_2("weekly_goal")
        val weeklyGoal: String,
        @b_2("weekly_progress")
        val weeklyProgress: WeeklyProgress,
        @b_2("illustration_left")
        val illustrationLeft: List<Image>?,
        @b_2("illustration_right")
        val illustrationRight: List<Image>?,
        @b_2("suggestion")
        val suggestion: Int?
)
