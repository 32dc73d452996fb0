package com.lorriro.ui.settings.notifications.data.mapper

import com.lorriro.rest.model.settings.SettingsGroup
import notifications.settings.EmailsButtonItem
import notifications.settings.HeaderItem
import notifications.settings.NotificationItem
import notifications.settings.SettingsItem2

/**
 * The server's notification groups as the rows of the settings list: each group's header, then
 * its settings; an e-mails button last when a row has the id "email".
 */
object NotificationSettingsMapper {

    @JvmStatic
    fun map(groups: List<SettingsGroup>): List<SettingsItem2> {
        val items = ArrayList<SettingsItem2>()
        for (group in groups) {
            items.add(HeaderItem(group.id, group.label, group.sectionEnabled, false))
            for (setting in group.settingsList) {
                items.add(NotificationItem(setting.id, setting.label, setting.description, group.id, setting.isSubscribed, group.sectionEnabled))
            }
        }
        if (items.any { it.id == "email" }) {
            items.add(EmailsButtonItem(hasVerifiedEmail(items)))
        }
        return items
    }

    /**
     * True when a setting of the "email" group shows that group as enabled.
     */
    @JvmStatic
    fun hasVerifiedEmail(items: List<SettingsItem2>): Boolean =
        items.filter(NotificationItemFilter).map { it as NotificationItem }
            .filter(EmailsToggleFilter).any { it.isCategoryEnabled == true }
}
