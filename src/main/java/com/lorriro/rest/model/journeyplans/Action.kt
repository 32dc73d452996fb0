package com.lorriro.rest.model.journeyplans

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Action is a step being part of a bigger plan.
 */
data class Action @JvmOverloads constructor(
    val id: String,
    val title: String,
    val description: String,
    @JsonFieldName("relevant_article")
    val article: Article? = null,
    @JsonFieldName("checked_today")
    var checked: Boolean = false
) {
    /**
     * Kept in the companion as a const, so it reads as Action.ACTION_EXPLANATION without an
     * instance.
     */
    companion object {
        const val ACTION_EXPLANATION = "action_explanation"
    }
}
