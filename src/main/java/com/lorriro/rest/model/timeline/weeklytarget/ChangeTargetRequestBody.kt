/*
 * Gson request body that sends a new active-minutes target and whether a suggestion set it.
 */
package com.lorriro.rest.model.timeline.weeklytarget

import com.google.gson.annotations.SerializedName as b_2

data class ChangeTargetRequestBody(
        @b_2("active_minutes")
        val activeMinutes: Int,
        @b_2("via_suggestion")
        val viaSuggestion: Boolean
)
