/*
 * Screen state for notification settings: loading by default, with an empty list.
 */
package notifications.settings

data class NotificationSettingsUiData(
    val state: NotificationState = NotificationState.Loading,
    val settingsList: List<SettingsItem2> = emptyList()
)
