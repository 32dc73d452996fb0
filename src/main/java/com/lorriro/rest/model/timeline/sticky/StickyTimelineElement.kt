package com.lorriro.rest.model.timeline.sticky

import com.lorriro.rest.model.timeline.TimelineElement
import com.google.gson.annotations.SerializedName as b_2

/**
 * Sticky timeline response [results] array element
 */
data class StickyTimelineElement(
    @b_2("id") val id: String,
    @b_2("title") val title: String,
    @b_2("description") val description: String? = null,
    @b_2("actions") val actions: List<Action> = emptyList(),
    @b_2("completion") val completion: Completion? = null,
    @b_2("dismissible") var dismissible: Boolean
) : TimelineElement
