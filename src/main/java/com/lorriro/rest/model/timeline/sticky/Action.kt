package com.lorriro.rest.model.timeline.sticky

import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as b_2

/**
 * Action of a sticky timeline element ([description, label, badge, target_type, target_id]).
 */

data class Action(
    @b_2("description") val description: String? = null,
    @b_2("label") val label: String,
    @b_2("badge") val badge: List<Image>? = emptyList(),
    @b_2("target_type") val targetType: String? = null,
    @b_2("target_id") val targetId: String? = null
)
