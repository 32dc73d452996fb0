/*
 * Controls on-device step tracking. It checks for a step counter sensor and keeps the on/off flag
 * and the tracking name in the encrypted onboarding preferences. From these it decides whether the
 * activity-recognition permission flow is needed. Turning tracking on schedules background jobs;
 * turning it off asks the tracker service to reset the tracker, with retries, and cancels both
 * tagged work groups. fitnessStatus is shared state: shouldRequestActivityPermission reads it and
 * setDeviceSensorsTracking clears it.
 */
package app.sensors;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import androidx.work.WorkInfo;

import api.TrackerService;

import com.google.android.gms.common.api.Status;
import com.lorriro.rest.model.trackers.TrackerIds;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.completable.CompletableToObservable;

import io.reactivex.internal.operators.observable.ObservableRetryWhen;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.storage.ConfigurationPreferences;

import app.challenge2.PreferencesUtils;


import app.metrics.RetryOnError;
import app.metrics.VersionUtils;

import app.model.BackgroundJobScheduler;

import logging.Logger;

import dagger.Lazy;

/**
 * Manager for on device tracker.
 */
public class DeviceSensorsManager {
    /**
     * Resolved once when the class loads, and used as the tracker to reset when tracking is turned
     * off.
     */
    public static final String trackerId = TrackerIds.TICTRACAPP.getId();

    public static final String TAG = "DeviceSensorsManager";

    public final Context context;
    public final Lazy<TrackerService> apiProvider;
    public final Scheduler scheduler;
    public final BackgroundJobScheduler jobScheduler;
    /**
     * Null means no status is known; a non-null status that is not successful makes
     * shouldRequestActivityPermission return true.
     */
    public Status fitnessStatus;
    public final ConfigurationPreferences storage;

    public DeviceSensorsManager(ConfigurationPreferences storage,
                                Context context,
                                Lazy<TrackerService> apiProvider,
                                Scheduler scheduler,
                                BackgroundJobScheduler jobScheduler) {
        this.storage = storage;
        this.context = context;
        this.apiProvider = apiProvider;
        this.scheduler = scheduler;
        this.jobScheduler = jobScheduler;
    }

    /**
     * A null package manager yields false rather than an exception.
     */
    public static boolean hasStepCounter(PackageManager manager) {
        if (manager != null) {
            return manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        }

        return false;
    }

    /**
     * True when the phone has a step counter to track with.
     */
    public boolean isAvailable() {
        return hasStepCounter(context.getPackageManager());
    }

    public boolean isDeviceSensorsTracking() {
        // Defaults to false when the flag has never been stored.
        return storage.getOnboardingPreferences().getEncryptedPrefs().getBoolean("deviceSensorsTracking", false);
    }

    /**
     * Returns true when any one check fails. The checks are: tracking is on but no step tracking
     * work is enqueued or running; the fitness status is set and not successful; the stored
     * tracking name is empty; or, on Android Q and later, activity recognition is not granted. The
     * worker check blocks on the WorkManager future.
     */
    public boolean shouldRequestActivityPermission() {
        if (isDeviceSensorsTracking()) {
            boolean isStepTrackerWorkerQueuedOrRunning = false;
            Future workInfos = jobScheduler.workManager.getWorkInfosByTag("tag_on_device_step_tracking");
            try {
                for (WorkInfo workInfo : (List<WorkInfo>) workInfos.get()) {
                    WorkInfo.State state = workInfo.getState();
                    if (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                        isStepTrackerWorkerQueuedOrRunning = true;
                        break;
                    }
                }
            } catch (ExecutionException e) {
                Logger.logError(e, "Failed to query step tracker work");
                // A failed query counts as if the worker were running, so the query failure alone
                // does not trigger a permission request.
                isStepTrackerWorkerQueuedOrRunning = true;
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which was cleared when Future.get threw, so callers
                // further up can still see it.
                Thread.currentThread().interrupt();
                Logger.logError(e, "Interrupted while querying step tracker work");
                isStepTrackerWorkerQueuedOrRunning = true;
            }

            if (!isStepTrackerWorkerQueuedOrRunning) {
                return true;
            }
        }

        if (fitnessStatus != null && !fitnessStatus.isSuccess()) {
            return true;
        }

        String trackingName = storage.getOnboardingPreferences().getEncryptedPrefs().getString("deviceSensorsTrackingName", "");
        // A null or missing name counts as empty and leads to a request.
        if (TextUtils.isEmpty(trackingName != null ? trackingName : "")) {
            return true;
        }

        if (VersionUtils.isAndroidQOrLater()
                && ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    public void setDeviceSensorsTracking(final boolean deviceTracking) {
        PreferencesUtils.putBooleanPreference(storage.getOnboardingPreferences().getEncryptedPrefs(), "editor", "deviceSensorsTracking", deviceTracking);
        // Both directions clear the sync time and fitnessStatus, so an earlier status does not
        // affect the next permission check.
        storage.saveDeviceSensorsSyncTime(null);
        this.fitnessStatus = null;
        if (deviceTracking) {
            Logger.g("subscribeToOnDeviceTracking() called with: ");
            jobScheduler.scheduleJobs();
        } else {
            Logger.g("unSubscribeFromOnDeviceTracking() called with: ");
            Completable resetRequest = apiProvider.get().resetTracker(trackerId);
            // Turn the reset request into an observable so it can be retried
            Observable resetObservable;
            if (resetRequest instanceof FuseToObservable) {
                resetObservable = ((FuseToObservable) resetRequest).fuseToObservable();
            } else {
                resetObservable = new CompletableToObservable<>(resetRequest);
            }
            RetryOnError retryOnError = new RetryOnError(3, 500L);
            Objects.requireNonNull(resetObservable);
            // The subscription is not kept, so the reset cannot be cancelled from here; errors
            // left after the retries are only logged.
            new ObservableRetryWhen<>(resetObservable, retryOnError)
                    .subscribeOn(scheduler)
                    .observeOn(scheduler)
                    .subscribe(value -> Logger.debug("Successfully paused device tracker"),
                            error -> Logger.logError((Throwable) error, "Failed to pause device tracker"),
                            Functions.EMPTY_ACTION,
                            Functions.emptyConsumer());
            // Cancellation happens right away, without waiting for the server reset to finish or
            // fail.
            jobScheduler.workManager.cancelAllWorkByTag("tag_on_device_step_SYNCING");
            jobScheduler.workManager.cancelAllWorkByTag("tag_on_device_step_tracking");
            Logger.a("Device sensors background sync jobs cancelled.");
        }
    }

    public void setPermissionAsked(boolean permissionAsked) {
        // Records only that the permission was asked; nothing else is changed.
        PreferencesUtils.putBooleanPreference(storage.getOnboardingPreferences().getEncryptedPrefs(), "editor", "deviceTrackingHaveAsked", permissionAsked);
    }
}
