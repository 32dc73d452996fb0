/*
 * Gson response body carrying the active-minutes target as one integer.
 */
package com.lorriro.rest.model.timeline.weeklytarget

import com.google.gson.annotations.SerializedName as b_2

data class ChangeTargetResponseBody(
        @b_2("active_minutes")
        val activeMinutes: Int
)
