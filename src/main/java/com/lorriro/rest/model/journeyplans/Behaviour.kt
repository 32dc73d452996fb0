package com.lorriro.rest.model.journeyplans

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Behaviour holds name of that behaviour and actions that user needs to follow.
 */
data class Behaviour @JvmOverloads constructor(
    val id: String,
    val actions: List<Action> = emptyList(),
    val name: String,
    @JsonFieldName("icon_id")
    var iconId: String? = null,
    var iconUrl: String? = null
)
