/*
 * Describes a list row by id and view type, with identity and content comparisons against another
 * row.
 */
package app.notifications.settings

interface NotificationListItem {
    val id: String
    val viewType: Int
    fun hasSameContentAs(other: NotificationListItem): Boolean
    fun isSameItemAs(other: NotificationListItem): Boolean
}
