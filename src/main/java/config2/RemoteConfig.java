/*
 * Holds one resolved set of service URLs and keys and gives it value semantics, so a newly built
 * config can be compared with the current one. newUrlBuilder starts URLs from apiUrl, and Listener
 * is the callback that runs when the config changes.
 */
package config2;

import java.util.Objects;

public class RemoteConfig {

	public final String apiUrl;

	public final String contentUrl;

	public final String wsUrl;

	public final String appKey;

	public final String contentKey;

	public final String analyticsKey;

	public RemoteConfig(Builder builder) {
		this.apiUrl = builder.apiUrl;
		this.contentUrl = builder.contentUrl;
		this.wsUrl = builder.wsUrl;
		this.appKey = builder.appKey;
		this.contentKey = builder.contentKey;
		this.analyticsKey = builder.analyticsKey;
	}

	/**
	 * Creates a UrlBuilder with the API URL.
	 * @return A URL builder.
	 */
	public UrlBuilder newUrlBuilder() {
		// With a null apiUrl the UrlBuilder never creates its Uri.Builder, so its build call
		// returns null.
		return new UrlBuilder(apiUrl);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// The exact class check means an instance of a subclass is never equal to a RemoteConfig,
		// even when all six fields match.
		if (o == null || RemoteConfig.class != o.getClass()) {
			return false;
		}

		RemoteConfig that = (RemoteConfig) o;

		return Objects.equals(contentUrl, that.contentUrl)
				&& Objects.equals(apiUrl, that.apiUrl)
				&& Objects.equals(appKey, that.appKey)
				&& Objects.equals(wsUrl, that.wsUrl)
				&& Objects.equals(contentKey, that.contentKey)
				&& Objects.equals(analyticsKey, that.analyticsKey);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal configs get equal hash codes.
		return Objects.hash(contentUrl, apiUrl, appKey, wsUrl, contentKey, analyticsKey);
	}

	public static class Builder {
		public String apiUrl;
		public String contentUrl;
		public String wsUrl;
		public String appKey;
		public String contentKey;
		public String analyticsKey;
	}

	public interface Listener {
		void onChanged();
	}
}
