/*
 * Single notification toggle row, with view type 1, that belongs to the header whose id is
 * parentId.
 */
package notifications.settings

import app.notifications.settings.NotificationListItem

data class NotificationItem(
    override val id: String,
    val title: String,
    val description: String?,
    val parentId: String,
    val isToggleOn: Boolean,
    val isCategoryEnabled: Boolean?
) : SettingsItem2() {
    override val viewType: Int get() = 1
    /**
     * The change payload is the toggle state alone, whichever other fields differ.
     */
    override fun getPayload(newItem: NotificationListItem): Any = isToggleOn
    override fun hasSameContentAs(other: NotificationListItem) = id == other.id
    override fun isSameItemAs(other: NotificationListItem): Boolean = this == other
}
