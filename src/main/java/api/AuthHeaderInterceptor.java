/*
 * Adds a bearer Authorization header to each outgoing OkHttp request. The token is read from
 * AppConfig at request time, so a changed token applies to the next call.
 */
package api;

import app.config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    public final AppConfig tokenProvider;

    public AuthHeaderInterceptor(AppConfig appConfig) {
        this.tokenProvider = appConfig;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        AppConfig tokenProvider = this.tokenProvider;
        // addHeader appends, so any Authorization header already on the request stays alongside
        // this one.
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Authorization", new StringBuilder().append("Bearer ").append(tokenProvider.getAccessToken()).toString()).build());
    }
}
