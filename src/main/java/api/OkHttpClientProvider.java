/*
 * Builds a new OkHttpClient on each get call from the builder the injected provider returns. It
 * throws NullPointerException if build returns null.
 */
package api;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements javax.inject.Provider {
    public final javax.inject.Provider<OkHttpClient.Builder> builderProvider;

    public OkHttpClientProvider(javax.inject.Provider<OkHttpClient.Builder> builderProvider) {
        this.builderProvider = builderProvider;
    }

    @Override
    public Object get() {
        OkHttpClient client = builderProvider.get().build();
        Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
