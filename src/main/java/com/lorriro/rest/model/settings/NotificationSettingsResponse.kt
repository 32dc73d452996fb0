/*
 * Gson target for the notification settings reply that maps its results array to settings groups.
 */
package com.lorriro.rest.model.settings

import com.google.gson.annotations.SerializedName as b_2

data class NotificationSettingsResponse(
        @field:b_2("results") val settingsGroups: List<SettingsGroup>
)
