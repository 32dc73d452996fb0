/*
 * Turns a remote config payload into a RemoteConfig, filling each missing key or URL from the
 * local AirshipConfigOptions. It swaps the result in under the lock and notifies listeners only
 * when the value changed. onRemoteConfigUpdated applies a payload and then stores it under the
 * remote-config preference key. ConfigProvider.getRemoteConfig parses that key again on first use.
 */
package config2;

import com.urbanairship.AirshipConfigOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import prefs.TagCache;

import remoteconfig.RemoteConfigListener;
import remoteconfig.RemoteConfigPayload;

public class RemoteConfigManager implements LoginManager, RemoteConfigListener {

	public final Object lock = new Object();

	public final TagCache preferences;
	public final AirshipConfigOptions options;

	/**
	 * A copy-on-write list lets applyConfig iterate the listeners without the lock while other
	 * code adds or removes them.
	 */
	public final List<RemoteConfig.Listener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Guarded by {@link #lock}.
	 */
	public RemoteConfig remoteConfig;

	public RemoteConfigManager(AirshipConfigOptions options, TagCache preferences) {
		this.options = options;
		this.preferences = preferences;
	}

	@Override
	public void onRemoteConfigUpdated(RemoteConfigPayload response) {
		applyConfig(response);
		preferences.put("com.urbanairship.config.REMOTE_CONFIG_KEY", response);
	}

	public final void applyConfig(RemoteConfigPayload response) {
		RemoteConfig.Builder builder = new RemoteConfig.Builder();
		builder.appKey = firstNonEmpty(response.appKey, options.appKey);
		builder.contentKey = firstNonEmpty(response.contentKey, options.contentKey);
		builder.analyticsKey = firstNonEmpty(response.analyticsKey, options.analyticsKey);

		// The stored flag, which defaults to options.disableUrlFallback, decides whether the three
		// URLs fall back to the options. When it is set, each URL stays exactly as the payload
		// gives it, while the three keys still fall back.
		if (preferences.getBoolean("com.urbanairship.config.DISABLE_URL_FALLBACK_KEY", options.disableUrlFallback)) {
			builder.wsUrl = response.wsUrl;
			builder.contentUrl = response.contentUrl;
			builder.apiUrl = response.apiUrl;
		} else {
			builder.wsUrl = firstNonEmpty(response.wsUrl, options.wsUrl);
			builder.contentUrl = firstNonEmpty(response.contentUrl, options.contentUrl);
			builder.apiUrl = firstNonEmpty(response.apiUrl, options.apiUrl);
		}

		RemoteConfig newConfig = new RemoteConfig(builder);
		boolean configChanged;

		// The comparison and the swap happen together under the lock, so each apply compares
		// against the config the previous apply stored.
		synchronized (lock) {
			configChanged = !newConfig.equals(this.remoteConfig);
			this.remoteConfig = newConfig;
		}

		// Listeners run outside the lock, and only when equals finds a differing field, so
		// reapplying an identical payload notifies nobody.
		if (configChanged) {
			for (RemoteConfig.Listener listener : listeners) {
				listener.onChanged();
			}
		}
	}

	/**
	 * Returns the first string that is not rejected as empty.
	 *
	 * @param strings Strings to check.
	 * @return The first non-empty string, or null if there is none.
	 */
	public static String firstNonEmpty(String... strings) {
		// Strings are checked in argument order, so the payload value wins over the options value
		// whenever it passes the check.
		for (String string : strings) {
			if (!android.support.v4.media.a_2.c(string)) {
				return string;
			}
		}
		return null;
	}
}
