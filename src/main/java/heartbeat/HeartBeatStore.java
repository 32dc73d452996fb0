/*
 * Allows at most one heartbeat per platform key per calendar day. The last recorded timestamp for
 * each key is kept in the "FirebaseAppHeartBeat" SharedPreferences file.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeartBeatStore {

    /**
     * Day, month, year and zone name only. Two timestamps match when they fall on the same day in
     * the default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy z");

    public static HeartBeatStore instance;

    public final SharedPreferences prefs;

    public HeartBeatStore(Context context) {
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        context.getSharedPreferences("FirebaseAppHeartBeatStorage", Context.MODE_PRIVATE);
    }

    /**
     * Example: a stored 09:00 and a new 23:00 on the same day return false with no write. A new
     * 00:05 on the next day returns true and replaces the stored time. A key seen for the first
     * time always returns true and is stored.
     */
    public synchronized boolean shouldRecordHeartBeat(String platform, long timestamp) {
        if (prefs.contains(platform)) {
            long previousHbTime = prefs.getLong(platform, -1);
            Date previousDate = new Date(previousHbTime);
            Date currentDate = new Date(timestamp);
            if (!DATE_FORMAT.format(previousDate).equals(DATE_FORMAT.format(currentDate))) {
                prefs.edit().putLong(platform, timestamp).apply();
                return true;
            }
            return false;
        } else {
            prefs.edit().putLong(platform, timestamp).apply();
            return true;
        }
    }

}
