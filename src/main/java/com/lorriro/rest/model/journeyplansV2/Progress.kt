/*
 * Combines a length, the current progress snapshot and a motivational message, and length is 0
 * when Kotlin callers omit it.
 */
package com.lorriro.rest.model.journeyplansV2

import com.google.gson.annotations.SerializedName as b_2

data class Progress(
    @field:b_2("length") val length: Int = 0,
    @field:b_2("current_progress") val currentProgress: CurrentProgress,
    @field:b_2("motivational") val motivational: Motivational
) {


}
