/*
 * Pairs a day number with the list of completed progress entries recorded for it.
 */
package com.lorriro.rest.model.journeyplansV2

import com.google.gson.annotations.SerializedName as b_2

data class CurrentProgress(
    @field:b_2("completed_progress") val completedProgress: List<CompletedProgress>,
    @field:b_2("day") val day: Int
)
