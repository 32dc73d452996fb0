package app.timeline2

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the keep moving shared preferences.
 */
class PelteRioPreferences(context: Context) {

    /**
     * Private app storage; PelteRioPresenter reads change_target_user_hint_key from it.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("keep_moving_preference", Context.MODE_PRIVATE)
}
