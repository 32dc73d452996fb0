/*
 * Section header in the notification settings list, keyed by a caller-supplied id, with view type
 * 0.
 */
package notifications.settings

import app.notifications.settings.NotificationListItem

data class HeaderItem(
    override val id: String,
    val title: String,
    val isCategoryEnabled: Boolean?,
    val isDividerVisible: Boolean,
) : SettingsItem2() {

    /**
     * The change payload is the nullable category-enabled flag, so it can be null even when the
     * item changed.
     */
    override fun getPayload(newItem: NotificationListItem): Any? = isCategoryEnabled
    override fun hasSameContentAs(other: NotificationListItem) = id == other.id
    override val viewType: Int get() = 0
    override fun isSameItemAs(other: NotificationListItem) = this == other
}
