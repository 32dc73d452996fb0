/*
 * Request body swapping one habit for another, sent as existing_habit and new_habit ids.
 */
package com.lorriro.rest.model.lanmetix.requests

import com.google.gson.annotations.SerializedName as JsonFieldName

data class SwapHabitRequest(
        @field:JsonFieldName("existing_habit") val existingHabit: Int,
        @field:JsonFieldName("new_habit") val newHabit: Int
)
