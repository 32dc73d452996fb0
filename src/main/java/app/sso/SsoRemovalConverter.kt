package app.sso

import android.content.Context
import android.content.SharedPreferences

/**
 * The SSO-removal splash's own storage: its "not now" keeps the time it was chosen under
 * "SsoRemovalPreferences" (what FinishPresenter's screen writes on skipping; MainActivity reads it).
 */
class SsoRemovalConverter(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("sso_removal_preferences", Context.MODE_PRIVATE)
}
