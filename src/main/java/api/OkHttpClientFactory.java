/*
 * Builds the app's OkHttp client for dependency injection. A builder and the token authenticator
 * are taken from their providers, and a disk cache under the context's cache directory is
 * attached. The authenticator is installed so that 401 responses are handed to it for a retried
 * request.
 */
package api;

import java.util.Objects;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements javax.inject.Provider {
   public final NetworkModule contextHolder;
   public final javax.inject.Provider<OkHttpClient.Builder> clientBuilder;
   public final javax.inject.Provider<TokenAuthenticator> tokenAuthenticator;

   public OkHttpClientFactory(NetworkModule contextHolder, javax.inject.Provider<OkHttpClient.Builder> clientBuilder, javax.inject.Provider<TokenAuthenticator> tokenAuthenticator)
   {
      this.contextHolder = contextHolder;
      this.clientBuilder = clientBuilder;
      this.tokenAuthenticator = tokenAuthenticator;
   }

   @Override
   public Object get() {
      NetworkModule contextHolder = this.contextHolder;
      // Each get call takes a builder from its provider and builds a new client with a new Cache
      // object.
      OkHttpClient.Builder clientBuilder = this.clientBuilder.get();
      TokenAuthenticator tokenAuthenticator = this.tokenAuthenticator.get();

      // 10 MiB response cache in the app's cache directory
      Long cacheSz = Long.valueOf(10485760L);
      clientBuilder.cache(new Cache(contextHolder.context.getCacheDir(), cacheSz.longValue()));
      clientBuilder.authenticator(tokenAuthenticator);

      OkHttpClient client = clientBuilder.build();

      Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
      return client;
   }
}
