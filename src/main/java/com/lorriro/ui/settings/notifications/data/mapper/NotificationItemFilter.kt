/*
 * Accepts any value that is a NotificationItem; null and every other type are rejected.
 */
package com.lorriro.ui.settings.notifications.data.mapper

import notifications.settings.NotificationItem

internal object NotificationItemFilter : ((Any?) -> Boolean) {
    override fun invoke(value: Any?): Boolean {
        return value is NotificationItem
    }
}
