package notifications

/**
 * What the notification settings screen is asked to do once: open the e-mails page or the
 * system's notification settings, or report a failure.
 */
sealed class NotificationsEvent {
    object EmailsClicked : NotificationsEvent()
    object SystemSettingsClicked : NotificationsEvent()
    class ErrorEvent(val error: Throwable) : NotificationsEvent()
}
