package config2;

import android.net.Uri;

public class UrlBuilder {

	/**
	 * Null when no base URL is given; appendPath then does nothing and build returns null.
	 */
	public Uri.Builder builder;

	/**
	 * Creates a UrlBuilder with a base URL.
	 * @param baseUrl The base URL.
	 */
	public UrlBuilder(String baseUrl) {
		if (baseUrl != null) {
			builder = Uri.parse(baseUrl).buildUpon();
		}
	}

	/**
	 * Adds a path to the end of URL.
	 * @param path The path.
	 * @return The UrlBuilder instance.
	 */
	public UrlBuilder appendPath(String path) {
		if (builder != null) {
			// Appended as already encoded; callers escape reserved characters.
			builder.appendEncodedPath(path);
		}
		return this;
	}

	/**
	 * Builds the URL.
	 *
	 * @return The complete URL, or null if there is no base URL.
	 */
	public Uri build() {
		if (builder == null) {
			return null;
		}
		return builder.build();
	}
}
