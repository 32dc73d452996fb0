/*
 * Refreshes the app's reference data by starting several remote requests on a two-thread pool,
 * most of them passing the last-modified value held locally for that data set. Each response is
 * mapped through a SyncResultHandler built with this loader and its own kind number. All streams
 * are zipped into one emission, delivered on the Android main thread to the caller's observer.
 * After the zip completes, the device's time zone is sent to the server, and the pool is shut down
 * on error, on disposal, or once that update ends.
 */
package api;

import app.model.InfoStore;
import app.model.SessionManager;
import app.remoteconfig.RemoteConfigReader;
import api2.UserDataApi;
import rewards.RewardPreferences;
import app.timeline2.MappingFunction;
import app.timeline2.TimelineEntryFilter;

import com.lorriro.rest.model.data.metrics.MetricsInfo;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.me.UpdateUserProfileRequest;
import com.lorriro.rest.model.me.UserProfile;

import io.reactivex.internal.operators.observable.ObservableZip;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableObserver;

import logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.threeten.bp.ZoneId;

public class ReferenceDataLoader {

    public final InfoStore dataSources;
    public final UserDataApi remoteApi;
    public final SessionManager userProfileStore;
    public final RewardPreferences settingsStore;
    public final RemoteConfigReader remoteConfig;

    public ReferenceDataLoader(InfoStore dataSources, UserDataApi remoteApi, SessionManager userProfileStore, RewardPreferences settingsStore, RemoteConfigReader remoteConfig) {
        this.dataSources = dataSources;
        this.remoteApi = remoteApi;
        this.userProfileStore = userProfileStore;
        this.settingsStore = settingsStore;
        this.remoteConfig = remoteConfig;
    }

    /**
     * Subscribes the given observer to the zipped load and returns that same observer, so the
     * caller can dispose it to cancel the load. The observer receives both the zip result and any
     * error.
     */
    public DisposableObserver<Boolean> getInitialData(DisposableObserver<Boolean> errorListener, ZoneId zoneId) {

        // A new pool is made on every call, and only the shutdown paths at the end stop it, so any
        // new exit path must shut it down too.
        java.util.concurrent.ExecutorService executor = Executors.newFixedThreadPool(2);
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.from(executor);

        ArrayList completableList = new ArrayList<>();

        final UserProfile userProfile = userProfileStore.getStoredProfile();
        final MetricsInfo metricsInfo = dataSources.metricsInfo;
        final MetricsInfo.UnitSystem newUnitSystemPreference;
        // The user's preferred unit system is sent only when metricsInfo reports that it changed
        // for the stored profile; otherwise METRIC is sent.
        if (metricsInfo.isUnitSystemPreferenceChanged(userProfile)) {
            newUnitSystemPreference = metricsInfo.getPreferredUnitSystem(userProfile);
        } else {
            newUnitSystemPreference = MetricsInfo.UnitSystem.METRIC;
        }
        // The data metrics request reuses the data formats last-modified value, which is read
        // again for the data formats request below.
        String dataFormatMetadata = dataSources.dataformatsInfo.getLastModified();
        io.reactivex.Observable dataMetricsResponseObservable = remoteApi.getDataMetrics(dataFormatMetadata, newUnitSystemPreference.getValue());
        // subscribeOn moves each subscription, and so each request, onto the shared two-thread
        // pool.
        io.reactivex.Observable dataMetricsCompletable = dataMetricsResponseObservable.map(new SyncResultHandler(this, 4)).subscribeOn(scheduler);
        completableList.add(dataMetricsCompletable);

        String metadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.GLOBAL);
        io.reactivex.Observable iconMapObservable = remoteApi.getIcons(metadata);
        io.reactivex.Observable iconsCompletable = iconMapObservable.map(new SyncResultHandler(this, 1)).subscribeOn(scheduler);
        completableList.add(iconsCompletable);

        String dataformatsIconsMetadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.DATAFORMAT);
        io.reactivex.Observable dataformatsIconsObservable = remoteApi.getIconsDataformats(dataformatsIconsMetadata);
        io.reactivex.Observable dataformatsIconsCompletable = dataformatsIconsObservable.map(new SyncResultHandler(this, 3)).subscribeOn(scheduler);
        completableList.add(dataformatsIconsCompletable);


        String trackerIconsMetadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.TRACKER);
        io.reactivex.Observable trackerIconsObservable = remoteApi.getTrackerIcons(trackerIconsMetadata);
        io.reactivex.Observable trackerIconsCompletable = trackerIconsObservable.map(new SyncResultHandler(this, 0)).subscribeOn(scheduler);
        completableList.add(trackerIconsCompletable);

        String metricIconsMetadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.METRIC);
        io.reactivex.Observable metricIconsObservable = remoteApi.getMetricIcons(metricIconsMetadata);
        io.reactivex.Observable metricIconsCompletable = metricIconsObservable.map(new SyncResultHandler(this, 7)).subscribeOn(scheduler);
        completableList.add(metricIconsCompletable);

        String formatsMetaData = dataSources.dataformatsInfo.getLastModified();
        io.reactivex.Observable dataFormatsObservable = remoteApi.getDataFormats(formatsMetaData);
        io.reactivex.Observable dataFormatsCompletable = dataFormatsObservable.map(new SyncResultHandler(this, 6)).subscribeOn(scheduler);
        completableList.add(dataFormatsCompletable);

        String unitsMetaData = dataSources.unitsInfo.getLastModified();
        io.reactivex.Observable dataUnitsObservable = remoteApi.getDataUnits(unitsMetaData);
        io.reactivex.Observable dataUnitsCompletable = dataUnitsObservable.map(new SyncResultHandler(this, 5)).subscribeOn(scheduler);
        completableList.add(dataUnitsCompletable);

        // Tracker names and the user profile are fetched without any last-modified value.
        io.reactivex.Observable trackerNamesObservable = remoteApi.getTrackerNames();
        io.reactivex.Observable trackerNamesCompletable = trackerNamesObservable.map(new SyncResultHandler(this, 2)).subscribeOn(scheduler);
        completableList.add(trackerNamesCompletable);

        io.reactivex.Observable userProfileObservable = remoteApi.getUserProfile();
        io.reactivex.Observable userProfileCompletable = userProfileObservable.map(new SyncResultHandler(this, 8)).subscribeOn(scheduler);
        completableList.add(userProfileCompletable);


        // rewards metadata
        if (remoteConfig.isRewardsEnabled()) {
            io.reactivex.Observable rewardsMetaDataObservable = remoteApi.getPointsMetadata();
            io.reactivex.Observable rewardsMetaDataCompletable = rewardsMetaDataObservable.map(new SyncResultHandler(this, 9));
            // Only this source has an error-resume function, so its failure goes to
            // MappingFunction.ERROR_TRUE before reaching the zip. Any error that still comes
            // through is logged.
            io.reactivex.Observable observable = rewardsMetaDataCompletable.onErrorResumeNext(MappingFunction.ERROR_TRUE).subscribeOn(scheduler);
            completableList.add(observable.doOnError(error -> Logger.logException((Throwable) error)));
        }

        // Combines every refresh into one stream that the caller's observer subscribes to.
        io.reactivex.Observable observable = new ObservableZip<>(null, completableList, new TimelineEntryFilter(completableList.size(), 2), io.reactivex.Flowable.bufferSize(), false).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Once all is loaded, the profile takes this device's time zone.
        observable.doOnError(error -> executor.shutdown()).doOnDispose(executor::shutdown).doOnComplete(() -> updateTimeZone(zoneId).subscribeOn(scheduler).doFinally(executor::shutdown).subscribe(Functions.EMPTY_ACTION, Logger::logException)).subscribe(errorListener);
        return errorListener;
    }

    /**
     * Builds a profile update holding only the zone id and drops the response element, completing
     * when the request does. Nothing runs until the returned Completable is subscribed.
     */
    public io.reactivex.Completable updateTimeZone(ZoneId zoneId) {
        return remoteApi.updateUserProfile(new UpdateUserProfileRequest().withTimeZone(zoneId.getId())).ignoreElement();
    }
}
