/*
 * Forwards named-user selection and dismissal to an ActionListener.
 */
package app.model

import listeners.ActionListener

class PushNotificationsManager(private val pushControl: ActionListener) {
    fun selected(namedUser: String) = pushControl.onSelected(namedUser)

    fun dismissed() = pushControl.onDismissed()
}
