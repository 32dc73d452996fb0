/*
 * Pairs a setting's id with the checked state its switch reported.
 */
package app.notifications.settings

data class ItemSwitchAction(val settingId: String, val isChecked: Boolean)
