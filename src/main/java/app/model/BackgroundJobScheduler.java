package app.model;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;

import com.lorriro.configuration.enums.BuildType;
import com.lorriro.tracking.OnDeviceStepSyncWorker;
import com.lorriro.tracking.OnDeviceStepsTrackWorker;

import java.util.concurrent.TimeUnit;

import futures.n_2;

public class BackgroundJobScheduler {
    public final n_2 workManager;

    public BackgroundJobScheduler(final n_2 workManager) {
        this.workManager = workManager;
    }

    public void cancelAll() {
        this.workManager.a();
        tm.a_2.a("All jobs cancelled");
    }

    // Debug, QA and staging builds sync more often than release builds.
    public final long getSyncIntervalMillis() {
        int n;
        // n becomes 1 when "release" equals the type string of DEBUG, QA or STAGING. Then the
        // interval is 15 minutes (900000 ms), otherwise 30 minutes (1800000 ms).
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
        return (n != 0 ? TimeUnit.MINUTES.toMillis(15L) : TimeUnit.MINUTES.toMillis(30L));
    }

    public void scheduleJobs() {
        final TimeUnit unit = TimeUnit.MINUTES;
        final WorkRequest.Builder periodicWorkRequestBuilder = new PeriodicWorkRequest.Builder(OnDeviceStepSyncWorker.class, this.getSyncIntervalMillis(), TimeUnit.MILLISECONDS);

        final y1.a_2.a_3 builder = new y1.a_2.a_3();
        builder.b = true;
        final NetworkType networkType = builder.a = NetworkType.CONNECTED;
        periodicWorkRequestBuilder.b.j = new y1.a_2(builder);

        periodicWorkRequestBuilder.c.add("tag_on_device_step_SYNCING");

        final PeriodicWorkRequest buildWorkRequest = (PeriodicWorkRequest) periodicWorkRequestBuilder.a();

        // Unlike the tracking job below, this request goes to d() without a unique name or policy.
        this.workManager.d(buildWorkRequest);
        tm.a_2.a("Device sensors background sync job scheduled.");

        // Tracking always runs every 15 minutes, whatever the build type. 15 minutes is also
        // WorkManager's minimum periodic interval.
        final WorkRequest.Builder builder3 = new PeriodicWorkRequest.Builder(OnDeviceStepsTrackWorker.class, unit.toMillis(15L), TimeUnit.MILLISECONDS);
        final y1.a_2.a_3 builder4 = new y1.a_2.a_3();
        builder4.b = true;
        builder4.a = networkType;
        builder3.b.j = new y1.a_2(builder4);

        builder3.c.add("tag_on_device_step_tracking");

        final PeriodicWorkRequest trackingWorkRequest = (PeriodicWorkRequest) builder3.a();
        // The unique name equals the tag. With REPLACE, a job already under this name is replaced,
        // so repeated calls keep one tracking job.
        this.workManager.f("tag_on_device_step_tracking", ExistingPeriodicWorkPolicy.REPLACE, trackingWorkRequest);
        tm.a_2.a("Device sensors background tracking job scheduled.");
    }
}
