/*
 * Schedules two periodic WorkManager jobs for on-device steps, a sync job and a tracking job, and
 * can cancel all work. Both jobs wait for a connected network and a battery that is not low.
 * getSyncIntervalMillis sets the sync period, and syncIntervalMinutes reports that period in
 * minutes.
 */
package app.model;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;

import com.lorriro.configuration.enums.BuildType;
import com.lorriro.tracking.OnDeviceStepSyncWorker;
import com.lorriro.tracking.OnDeviceStepsTrackWorker;

import java.util.concurrent.TimeUnit;

import androidx.work.WorkManager;

public class BackgroundJobScheduler {
    public final WorkManager workManager;

    public BackgroundJobScheduler(final WorkManager workManager) {
        this.workManager = workManager;
    }

    /**
     * Cancels every job in this WorkManager, including the two scheduled here; SignOutManager
     * calls this before clearing session state.
     */
    public void cancelAll() {
        this.workManager.cancelAllWork();
        timber.log.Timber.d("All jobs cancelled");
    }

    // Debug, QA and staging builds sync more often than release builds.
    public final long getSyncIntervalMillis() {
        int n;
        // n becomes 1 when any of the three build type strings equals the literal "release";
        // otherwise it stays 0.
        buildTypeCheck: {
            if (!kotlin.jvm.internal.Intrinsics.areEqual("release", BuildType.Type.DEBUG.getType())) {
                if (!kotlin.jvm.internal.Intrinsics.areEqual("release", BuildType.Type.QA.getType())) {
                    if (!kotlin.jvm.internal.Intrinsics.areEqual("release", BuildType.Type.STAGING.getType())) {
                        n = 0;
                        break buildTypeCheck;
                    }
                }
            }
            n = 1;
        }
        // An n of 1 gives 900000 ms (15 minutes), and an n of 0 gives 1800000 ms (30 minutes).
        return (n != 0 ? TimeUnit.MINUTES.toMillis(15L) : TimeUnit.MINUTES.toMillis(30L));
    }

    /** The analytics upload's period: the steps' sync interval, in minutes. */
    public final long syncIntervalMinutes() {
        // The conversion truncates, but both possible periods are whole minutes, so exactly 15 or
        // 30 comes back.
        return TimeUnit.MILLISECONDS.toMinutes(getSyncIntervalMillis());
    }

    public void scheduleJobs() {
        final TimeUnit unit = TimeUnit.MINUTES;
        // The sync period comes from getSyncIntervalMillis, so it is 15 or 30 minutes depending on
        // the build type check.
        final PeriodicWorkRequest.Builder periodicWorkRequestBuilder = new PeriodicWorkRequest.Builder(OnDeviceStepSyncWorker.class, this.getSyncIntervalMillis(), TimeUnit.MILLISECONDS);

        final Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiresBatteryNotLow(true);
        final NetworkType networkType = NetworkType.CONNECTED;
        builder.setRequiredNetworkType(networkType);
        periodicWorkRequestBuilder.setConstraints(builder.build());

        periodicWorkRequestBuilder.addTag("tag_on_device_step_SYNCING");

        final PeriodicWorkRequest buildWorkRequest = periodicWorkRequestBuilder.build();

        // The unique name equals the tag. With KEEP, a job already under this name stays,
        // so repeated calls keep one sync job.
        this.workManager.enqueueUniquePeriodicWork("tag_on_device_step_SYNCING", ExistingPeriodicWorkPolicy.KEEP, buildWorkRequest);
        timber.log.Timber.d("Device sensors background sync job scheduled.");

        // The tracking job always runs every 15 minutes, independent of the sync interval.
        final PeriodicWorkRequest.Builder builder3 = new PeriodicWorkRequest.Builder(OnDeviceStepsTrackWorker.class, unit.toMillis(15L), TimeUnit.MILLISECONDS);
        final Constraints.Builder builder4 = new Constraints.Builder();
        builder4.setRequiresBatteryNotLow(true);
        builder4.setRequiredNetworkType(networkType);
        builder3.setConstraints(builder4.build());

        builder3.addTag("tag_on_device_step_tracking");

        final PeriodicWorkRequest trackingWorkRequest = builder3.build();
        // REPLACE, unlike KEEP above, cancels any tracking job already under this name and
        // enqueues the new request, so each call restarts its period.
        this.workManager.enqueueUniquePeriodicWork("tag_on_device_step_tracking", ExistingPeriodicWorkPolicy.REPLACE, trackingWorkRequest);
        timber.log.Timber.d("Device sensors background tracking job scheduled.");
    }
}
