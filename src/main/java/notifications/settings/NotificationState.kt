/*
 * Sealed states of the settings screen: loading or loaded, each a singleton.
 */
package notifications.settings

sealed class NotificationState {
    object Loading : NotificationState()
    object Loaded : NotificationState()
}
