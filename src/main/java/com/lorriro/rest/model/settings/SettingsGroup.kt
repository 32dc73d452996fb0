/*
 * One settings section with its items. sectionEnabled is nullable, so a reply without
 * section_enabled leaves it null.
 */
package com.lorriro.rest.model.settings

import com.google.gson.annotations.SerializedName as b_2

data class SettingsGroup(
        val id: String,
        val label: String,
        @field:b_2("section_enabled") val sectionEnabled: Boolean?,
        @field:b_2("settings_list") val settingsList: List<SettingsItem>
)
