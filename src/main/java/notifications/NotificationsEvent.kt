package notifications

/**
 * What the notification settings screen is asked to do once: open the e-mails page or the
 * system's notification settings, or report a failure; ResultConsumer's kind 9 (no screen in the
 * tree hands it these) also confirms turning the e-mails off and opens the system settings.
 */
sealed class NotificationsEvent {
    object EmailsClicked : NotificationsEvent()
    object SystemSettingsClicked : NotificationsEvent()
    class ErrorEvent(@JvmField val cause: Throwable) : NotificationsEvent()
    object DisableEmailsEvent : NotificationsEvent()
    object OpenSettingsEvent : NotificationsEvent()
}
