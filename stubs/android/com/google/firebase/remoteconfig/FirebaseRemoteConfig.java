package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import configapi.ConfigApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Firebase Remote Config (not served): it keeps the app's defaults, fetches its values
 * from the config route of the app's server (the replacement server in stubs/server, at the
 * config-server setting that ConfigApi reads), each top-level entry of that answer one value, and
 * activates the fetched values. A fetch within the minimum interval of the last good one is not
 * sent again. Nothing goes to Firebase.
 */
public class FirebaseRemoteConfig {
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;

    private static FirebaseRemoteConfig instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private volatile int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private volatile long fetchTimeMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        return Tasks.call(executor, () -> {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return null;
        });
    }

    public Task<Void> fetch() {
        return fetch(settings.getMinimumFetchIntervalInSeconds());
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(executor, () -> {
            if (lastFetchStatus == LAST_FETCH_STATUS_SUCCESS
                    && System.currentTimeMillis() - fetchTimeMillis < minimumFetchIntervalInSeconds * 1000) {
                return null;
            }
            Request request = new Request.Builder().url(ConfigApi.baseUrl() + "api/v1/config/").build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Remote config fetch answered " + response.code());
                }
                Map<String, String> values = new HashMap<>();
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(response.body().string()).getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    values.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
                fetched = values;
                fetchTimeMillis = System.currentTimeMillis();
                lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
                return null;
            } catch (IOException | RuntimeException e) {
                lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
                throw e;
            }
        });
    }

    /**
     * Makes the last fetched values the active ones; true when that changed them.
     */
    public Task<Boolean> activate() {
        return Tasks.call(executor, () -> {
            if (fetched == null || fetched.equals(active)) {
                return false;
            }
            active.clear();
            active.putAll(fetched);
            return true;
        });
    }

    /**
     * The active value of key, else the app's default for it, else "".
     */
    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        final int status = lastFetchStatus;
        final FirebaseRemoteConfigSettings current = settings;
        return new FirebaseRemoteConfigInfo() {
            @Override
            public int getLastFetchStatus() {
                return status;
            }

            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return current;
            }
        };
    }
}
