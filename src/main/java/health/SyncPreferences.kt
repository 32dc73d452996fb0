/*
 * Wraps the private "com.lorriro.shealth" shared preferences, which hold the connected flag and
 * the last sync time.
 */
package health

import android.content.Context
import android.content.SharedPreferences
import org.threeten.bp.ZonedDateTime

class SyncPreferences(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences(
        "com.lorriro.shealth", Context.MODE_PRIVATE
    )

    fun saveLastSyncTime(dateTime: ZonedDateTime) {
        preferences
            .edit()
            .putString(LAST_SYNC_TIME_KEY, dateTime.toString())
            .apply()
    }

    companion object {

        private const val LAST_SYNC_TIME_KEY = "last_sync_time"
    }
}
