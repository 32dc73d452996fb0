/*
 * Supplies RxJava's shared io Scheduler. The static provideInstance lets callers get it without an
 * instance, and get delegates to it. requireNonNull throws NullPointerException with its message
 * if Schedulers.io() returns null.
 */
package api;

import java.util.Objects;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class SchedulerProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }

    public static Scheduler provideInstance() {
        Scheduler scheduler = Schedulers.io();
        Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }

    @Override
    public Object get() {
        return provideInstance();
    }
}
