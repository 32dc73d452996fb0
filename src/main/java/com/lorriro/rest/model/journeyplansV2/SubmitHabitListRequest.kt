package com.lorriro.rest.model.journeyplansV2

import ra.b_2

/**
 * Ids are kept in the given order, and duplicates are not removed.
 */
data class SubmitHabitListRequest(
    @field:b_2("ids") val habitIds: List<String>
) {


}
