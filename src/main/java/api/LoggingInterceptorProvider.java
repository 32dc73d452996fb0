package api;

import com.ihsanbal.logging.Level;

public final class LoggingInterceptorProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final LoggingInterceptorProvider INSTANCE = new LoggingInterceptorProvider();
    }

    @Override
    public Object get() {
        // A new builder and interceptor are made on every call, always at Level.BASIC.
        lb.c_2.a_2 builder = new lb.c_2.a_2();
        Level level = Level.BASIC;
        ha.c_2.h(level, "level");
        builder.d = level;
        builder.c = 2;
        return new lb.c_2(builder, null);
    }
}
