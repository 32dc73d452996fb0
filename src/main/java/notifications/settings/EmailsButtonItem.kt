/*
 * Settings list item for the email option. Its id comes from its fixed view type 3, so every
 * instance has the id "3".
 */
package notifications.settings

import app.notifications.settings.NotificationListItem

data class EmailsButtonItem(val emailsEnabled: Boolean) : SettingsItem2() {

    override val id: String get() = viewType.toString()
    override val viewType: Int get() = 3

    /**
     * Compares ids only, whereas isSameItemAs uses data-class equality, which also compares
     * emailsEnabled.
     */
    override fun hasSameContentAs(other: NotificationListItem) = id == other.id

    override fun isSameItemAs(other: NotificationListItem): Boolean = this == other
}
