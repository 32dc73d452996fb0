package app.challenge.actions;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorriro.rest.model.analytics.ActivityLog;

import java.util.concurrent.LinkedBlockingQueue;

import json.JsonHelper;

/**
 * The analytics events waiting for upload: a queue in the order they were recorded, and a copy of
 * each on disk (JSON under its unique key) until an upload removes it, so that a restart can
 * restore them.
 */
public class AnalyticsStore {
    public final SharedPreferences preferences;
    public final LinkedBlockingQueue<ActivityLog> queue = new LinkedBlockingQueue<>();

    public AnalyticsStore(Context context) {
        preferences = context.getSharedPreferences("analytics_store", Context.MODE_PRIVATE);
    }

    public void record(ActivityLog activityLog) {
        queue.add(activityLog);
        preferences.edit()
                .putString(activityLog.getUniqueKey(), JsonHelper.getInstance().toJson(activityLog))
                .apply();
    }
}
