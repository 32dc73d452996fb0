package com.lorriro.rest.model.journeyplans

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * JourneyPlan is a model representing a journey. Includes behaviours that user needs to have
 * to successfully complete this program.
 */
data class JourneyPlan(
    val id: String,
    @JsonFieldName("progress_label")
    val progressLabel: String,
    val behaviours: List<Behaviour>?,
    @JsonFieldName("coach_title")
    val coachTitle: String,
    @JsonFieldName("coach_description")
    val coachDescription: String
)
