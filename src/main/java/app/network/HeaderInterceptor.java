/*
 * OkHttp interceptor that rewrites each outgoing request before passing it on. It sets the user
 * agent, the JSON accept type and the device language, refreshes an existing Authorization header
 * from the stored auth, and may redirect the request to another host. Changes are made on a
 * builder copy, so the chain's original request is left unchanged.
 */
package app.network;

import com.lorriro.rest.model.auth.UserAuth;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.endpoint.EndpointSelector;

public class HeaderInterceptor implements Interceptor {
    public UserAuth auth;
    public EndpointSelector baseUrlProvider;
    public String userAgent;

    public HeaderInterceptor(String userAgent, UserAuth auth, EndpointSelector baseUrlProvider) {
        this.userAgent = userAgent;
        this.auth = auth;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.method(request.method(), request.body());
        newBuilder.header("User-Agent", this.userAgent);
        newBuilder.header("Accept", "application/json");
        newBuilder.header("Accept-Language", Locale.getDefault().toLanguageTag());
        // Only requests that already carry Authorization get it, and header() replaces the old
        // value instead of adding a second one.
        if (request.header("Authorization") != null) {
            newBuilder.header("Authorization", this.auth.useHeaderAccessToken());
        }
        String apiUrl = this.baseUrlProvider.getApiUrl();
        if (!apiUrl.isEmpty()) {
            // Only the host is swapped for the one in getApiUrl(), and scheme, port, path and
            // query stay as requested. An empty API url keeps the original host.
            newBuilder.url(request.url().newBuilder().host(HttpUrl.parse(apiUrl).host()).build());
        }
        return chain.proceed(newBuilder.build());
    }
}
