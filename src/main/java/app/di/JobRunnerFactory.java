package app.di;

import androidx.work.WorkManager;

import javax.inject.Provider;

/**
 * Hands out the app's WorkManager, which runs the background jobs (the step, analytics, remote
 * config and Samsung Health workers). WorkManager initialises itself as the app starts.
 */
public final class JobRunnerFactory implements Provider<WorkManager> {

    public static final class InstanceHolder {
        public static final JobRunnerFactory INSTANCE = new JobRunnerFactory();
    }

    @Override
    public WorkManager get() {
        return provide();
    }

    public static WorkManager provide() {
        return WorkManager.getInstance(com.lorriro.LorriroApp.instance);
    }
}
