/*
 * Singleton list item with view type 2, whose id is therefore always "2" and equal only to itself.
 */
package notifications.settings

import app.notifications.settings.NotificationListItem

object TwoItem : SettingsItem2() {
    override val id: String get() = viewType.toString()
    override val viewType: Int get() = 2

    override fun hasSameContentAs(other: NotificationListItem) = id == other.id
    override fun isSameItemAs(other: NotificationListItem): Boolean = this == other
}
