/*
 * Current week's minutes and percentage; weekN reads the JSON key week_no.
 */
package com.lorriro.rest.model.timeline.weeklytarget

import com.google.gson.annotations.SerializedName as b_2

data class WeeklyProgress(
        val minutes: Int,
        val percentage: Int,
        @b_2("week_no")
        val weekN: Int
)
