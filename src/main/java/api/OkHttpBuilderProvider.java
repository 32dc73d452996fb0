/*
 * Assembles an OkHttpClient.Builder, not a finished client, from a header interceptor and a
 * logging interceptor. It adds certificate pinning or debug interceptors depending on a build-type
 * string. OkHttpClientProvider takes this builder and calls build on it.
 */
package api;

import com.fenvovo.pluto.PlutoInterceptor;
import com.ihsanbal.logging.LoggingInterceptor;
import com.lorriro.configuration.enums.BuildType;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import app.network.HeaderInterceptor;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderProvider implements javax.inject.Provider {
    public final javax.inject.Provider<HeaderInterceptor> headerInterceptor;

    public final javax.inject.Provider<LoggingInterceptor> loggingInterceptor;

    public OkHttpBuilderProvider(javax.inject.Provider<HeaderInterceptor> headerInterceptor,
            javax.inject.Provider<LoggingInterceptor> loggingInterceptor) {
        this.headerInterceptor = headerInterceptor;
        this.loggingInterceptor = loggingInterceptor;
    }

    @Override
    public Object get() {
        HeaderInterceptor headerIn = headerInterceptor.get();
        LoggingInterceptor logger = loggingInterceptor.get();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // build type this app was compiled as
        String type = "release";
        // Pinning is added only when the type string equals the type string of RELEASE. Any other
        // value leaves it off.
        if (Intrinsics.areEqual(type, BuildType.Type.RELEASE.getType())) {
            builder.certificatePinner(NetworkModule.certificatePinner());
        }
        builder.addInterceptor(TrafficStatsInterceptor.instance);
        // Application interceptors run in the order they are added. The logger and
        // PlutoInterceptor are added after the header interceptor, so they see each request after
        // it has altered it.
        builder.addInterceptor(headerIn);
        // The logger and PlutoInterceptor are added only if the type string matches DEBUG, QA or
        // STAGING.
        boolean isDebug = Intrinsics.areEqual(type, BuildType.Type.DEBUG.getType());
        isDebug = isDebug || Intrinsics.areEqual(type, BuildType.Type.QA.getType());
        isDebug = isDebug || Intrinsics.areEqual(type,
                BuildType.Type.STAGING.getType());
        if (isDebug) {
            builder.addInterceptor(logger);
            builder.addInterceptor(new PlutoInterceptor());
        }
        // Connecting gives up after 10 seconds, and reads and writes each time out after 15
        // seconds.
        builder.connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS);

        return builder;
    }
}
