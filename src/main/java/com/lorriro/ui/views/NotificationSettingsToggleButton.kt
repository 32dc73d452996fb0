package com.lorriro.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.allianz.wellness.R

/**
 * The e-mails button of the notification settings: its text and selected state tell whether
 * e-mails are switched on.
 */
class NotificationSettingsToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    fun setState(enabled: Boolean) {
        isSelected = enabled
        setText(if (enabled) R.string.notification_settings_emails_on else R.string.notification_settings_emails_off)
    }
}
