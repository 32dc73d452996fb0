/*
 * Serializes a list of habit ids under the JSON key "ids".
 */
package com.lorriro.rest.model.journeyplansV2

import com.google.gson.annotations.SerializedName as b_2

data class SubmitHabitListRequest(
    @field:b_2("ids") val habitIds: List<String>
) {


}
