package api;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements el.a_2 {
    public final el.a_2<OkHttpClient.Builder> builderProvider;

    public OkHttpClientProvider(el.a_2<OkHttpClient.Builder> builderProvider) {
        this.builderProvider = builderProvider;
    }

    @Override
    public Object get() {
        // Builds from whatever builder the provider returns on this call. A null client makes
        // requireNonNull throw NullPointerException.
        OkHttpClient client = builderProvider.get().build();
        Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
