/*
 * A single toggleable setting whose state Gson reads from the subscribed key, and whose
 * description may be absent.
 */
package com.lorriro.rest.model.settings

import com.google.gson.annotations.SerializedName as b_2

data class SettingsItem(
        val id: String,
        val label: String,
        @field:b_2("subscribed") val isSubscribed: Boolean,
        val description: String?
)
