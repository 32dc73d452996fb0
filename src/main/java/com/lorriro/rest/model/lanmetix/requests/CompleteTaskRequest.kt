/*
 * Request body marking a habit in an action plan as completed on a given date.
 */
package com.lorriro.rest.model.lanmetix.requests

import org.threeten.bp.LocalDate
import com.google.gson.annotations.SerializedName as JsonFieldName

data class CompleteTaskRequest(
        @field:JsonFieldName("action_plan") val actionPlanId: String,
        @field:JsonFieldName("habit") val habitId: Int,
        @field:JsonFieldName("date_completed") val dateCompleted: LocalDate
)
