/*
 * Accepts a notification item only when its parentId is exactly "email".
 */
package com.lorriro.ui.settings.notifications.data.mapper

import notifications.settings.NotificationItem

internal object EmailsToggleFilter : ((NotificationItem) -> Boolean) {
    override fun invoke(notificationItem: NotificationItem) =
        notificationItem.parentId == "email"
}
