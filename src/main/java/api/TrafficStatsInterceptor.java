/*
 * A stateless interceptor shared through one static instance. It tags the current thread's socket
 * traffic for Android traffic statistics, then passes the request on unchanged.
 */
package api;

import android.net.TrafficStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class TrafficStatsInterceptor implements Interceptor {
    public static final TrafficStatsInterceptor instance = new TrafficStatsInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Tag this thread's sockets for traffic accounting
        TrafficStats.setThreadStatsTag(100);
        return chain.proceed(chain.request());
    }
}
