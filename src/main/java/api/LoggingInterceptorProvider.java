/*
 * Builds a fresh LoggingInterceptor on every get call, set to BASIC level and to log at Android's
 * VERBOSE priority. InstanceHolder keeps one shared provider instance.
 */
package api;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;

public final class LoggingInterceptorProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final LoggingInterceptorProvider INSTANCE = new LoggingInterceptorProvider();
    }

    @Override
    public Object get() {
        LoggingInterceptor.Builder builder = new LoggingInterceptor.Builder();
        Level level = Level.BASIC;
        builder.setLevel(level);
        builder.log(android.util.Log.VERBOSE);
        return builder.build();
    }
}
