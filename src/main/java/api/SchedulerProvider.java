package api;

import java.util.Objects;

public final class SchedulerProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }

    public static ik.p_2 provideInstance() {
        // The field is read on every call. If it is null, requireNonNull throws
        // NullPointerException with this message.
        ik.p_2 scheduler = cl.a_2.c;
        Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    @Override
    public Object get() {
        return provideInstance();
    }
}
