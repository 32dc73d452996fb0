/*
 * Builds the Retrofit client for the gateway API. The base URL comes from the locally stored
 * config, and the OkHttp client gets a language interceptor plus extras that depend on the build
 * type. Gson handles conversion and RxJava 2 adapters wrap the calls. The context field also feeds
 * the database and connectivity providers.
 */
package api;

import app.converter.JsonConverterFactory;
import android.content.Context;

import com.fenvovo.pluto.PlutoInterceptor;
import com.lorriro.configuration.enums.BuildType;
import com.ihsanbal.logging.LoggingInterceptor;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.google.gson.Gson;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import app.network.LanguageInterceptor;
import app.manager.ConfigManager;

import java.util.Objects;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NetworkModule {
    public final Context context;
    // The name of the setting that holds the User-Agent the API clients send (see AppConfig).
    public final String configKey = "user_agent";

    public NetworkModule(Context context) {
        this.context = context;
    }

    /**
     * Four pins share one host pattern; OkHttp accepts a connection when any pinned hash matches a
     * certificate in the chain, and ** covers any depth of subdomain.
     */
    public static CertificatePinner certificatePinner() {
        return new CertificatePinner.Builder()
            .add("**.service.example", "sha256/Oba2wBXNXq56S0uymb441aFeZT0FHn36O3oPZ9r7SPk=")
            .add("**.service.example", "sha256/aNktIAsROXkcntLi4SggPxLpBr+V8qOPyD17+wsVJcg=")
            .add("**.service.example", "sha256/JKXPvt+fcp7/0C8UsVswpx+nk5oq/fXD/5inMRVW26U=")
            .add("**.service.example", "sha256/js7kFCxSXBN2hSJNAcvThPwny/1EDjpsxvXCOhRNbV0=")
            .build();
    }

    public static Retrofit provideRetrofit(Gson gson, ConfigManager configManager, LoggingInterceptor cacheInterceptor) {
        ConfigModel config = configManager.localConfig.model;
        // Fails fast when no config model is stored, because the base URL can only be taken from
        // it.
        if (config == null) {
            throw new IllegalStateException("Remote server config is null");
        }
        String baseUrl = config.getMultiRegions().getGatewayApiUrl();
        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, so this one sees each request before the
        // two below.
        okhttpClient.addInterceptor(new LanguageInterceptor());
        // These two are added only if one of these type strings equals "release".
        if ("release".equals(BuildType.Type.DEBUG.getType()) || "release".equals(BuildType.Type.QA.getType())
                || "release".equals(BuildType.Type.STAGING.getType())) {
            // Enable PLUTO if it's DEBUG or QA or STAGING
            okhttpClient.addInterceptor(cacheInterceptor);
            okhttpClient.addInterceptor(new PlutoInterceptor());
        }
        // Pinning applies only when the RELEASE type string is "release"; a pin mismatch then
        // fails the connection with an SSL exception.
        if ("release".equals(BuildType.Type.RELEASE.getType())) {
            // Enable Certificate Pinning if it's RELEASE
            okhttpClient.certificatePinner(certificatePinner());
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        Objects.requireNonNull(gson, "gson == null");
        // The bodies go through Gson's converter, the parameters through JsonConverterFactory's
        // string converter, as in the main API client.
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addConverterFactory(new JsonConverterFactory(gson));
        // create() with no scheduler runs each call on the thread that subscribes.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Retrofit rejects a base URL whose path does not end in a slash, throwing
        // IllegalArgumentException.
        builder.baseUrl(baseUrl);
        builder.client(okhttpClient.build());
        return builder.build();
    }
}
