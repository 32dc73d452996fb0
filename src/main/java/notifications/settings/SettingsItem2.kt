/*
 * Sealed base of the settings rows, so every subclass sits in this package and module.
 */
package notifications.settings

import app.notifications.settings.NotificationListItem

sealed class SettingsItem2 : NotificationListItem {
    /**
     * By default there is no change payload; headers and notification rows override this.
     */
    open fun getPayload(newItem: NotificationListItem): Any? = null
}
