/*
 * Describes one journey plan by id, name, description, completion, lock flag and optional icon.
 */
package com.lorriro.rest.model.journeyplansV2

import com.lorriro.rest.model.goals.IconModel
import com.google.gson.annotations.SerializedName as b_2

data class JourneyPlanV2 @JvmOverloads constructor(
    var id: String,
    val description: String,
    val name: String,
    val completed: Boolean = false,
    @field:b_2("icon_png")
    val iconsList: IconModel? = null,
    val isLocked: Boolean = false,
) {}
