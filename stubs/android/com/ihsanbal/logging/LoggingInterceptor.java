// Stand-in for com.ihsanbal.logging.LoggingInterceptor of the LoggingInterceptor library (not
// served): an OkHttp interceptor that logs each call's request line and answer to the Android log.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Level level;
    private final int priority;

    LoggingInterceptor(Builder builder) {
        this.level = builder.level;
        this.priority = builder.priority;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.println(priority, "LoggingI", "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long millis = (System.nanoTime() - start) / 1_000_000L;
        Log.println(priority, "LoggingI", "<-- " + response.code() + " " + request.url() + " (" + millis + "ms)");
        return response;
    }

    public static class Builder {
        Level level = Level.BASIC;
        int priority = Log.INFO;

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The Android log priority to log at, such as Log.VERBOSE. */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
