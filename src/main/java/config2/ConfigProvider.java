package config2;

import com.urbanairship.AirshipConfigOptions;

import app.layouts.UiBindingHolder;

import prefs.FeatureGate;
import prefs.TagCache;

import remoteconfig.RemoteConfigPayload;

public class ConfigProvider {

	public final UiBindingHolder dataStore;
	public final AirshipConfigOptions options;
	public final LoginManager configManager;

	public ConfigProvider(UiBindingHolder dataStore, AirshipConfigOptions options, LoginManager configManager) {
		this.dataStore = dataStore;
		this.options = options;
		this.configManager = configManager;
	}

	/**
	 * Returns the stored platform (1 or 2). When none is stored and the gate is enabled,
	 * the platform is resolved and stored; otherwise -1 is returned.
	 */
	public int resolvePlatform() {
		UiBindingHolder holder = dataStore;
		TagCache preferences = (TagCache) holder.preferences;
		int platform = -1;
		int storedValue = preferences.getInt("com.urbanairship.application.device.PLATFORM", -1);
		int storedPlatform = 1;
		// Only 1 and 2 count as stored; any other value, including the -1 default, means unset.
		if (storedValue != 1) {
			storedPlatform = 2;
			if (storedValue != 2) {
				storedPlatform = -1;
			}
		}
		if (storedPlatform != -1) {
			platform = storedPlatform;
		} else if (((FeatureGate) holder.featureGate).isEnabled()) {
			platform = holder.resolvePlatform();
			((TagCache) holder.preferences).preference("com.urbanairship.application.device.PLATFORM").set(String.valueOf(platform));
		}
		return platform;
	}

	/**
	 * Returns the remote config, loading it from the stored payload on first use.
	 */
	public RemoteConfig getRemoteConfig() {
		RemoteConfigManager manager = (RemoteConfigManager) configManager;
		// The lock makes the lazy load run at most once; applyConfig takes the same lock again,
		// which reentrant Java monitors allow.
		synchronized (manager.lock) {
			if (manager.remoteConfig == null) {
				manager.applyConfig(RemoteConfigPayload.parse(manager.preferences.getString("com.urbanairship.config.REMOTE_CONFIG_KEY")));
			}
			return manager.remoteConfig;
		}
	}
}
