package api;

import app.challenge3.ErrorLogConsumer;
import app.dispatch.DispatchRunnable;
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

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.threeten.bp.ZoneId;

/**
 * Holds the stores, API and remote config used to refresh all reference data and the user profile
 * in one pass.
 */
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
     * Returns the same errorListener it was given, after subscribing it to the combined result.
     * zoneId is handed to DispatchRunnable and is not used by any request.
     */
    public zk.a_2<Boolean> refreshAll(zk.a_2<Boolean> errorListener, ZoneId zoneId) {

        // Each call creates a new fixed pool of two threads, so at most two tasks given to this
        // pool run at the same time.
        ik.p_2 scheduler = cl.a_2.a(Executors.newFixedThreadPool(2));

        // The order of the adds sets the order of the zipped sources. Every source must be added
        // before the zip reads the list size.
        ArrayList completableList = new ArrayList<>();

        final UserProfile userProfile = userProfileStore.getStoredProfile();
        final MetricsInfo metricsInfo = dataSources.metricsInfo;
        final MetricsInfo.UnitSystem newUnitSystemPreference;
        // A preference is sent only when it has changed. Otherwise METRIC is requested, whatever
        // the stored profile prefers.
        if (metricsInfo.isUnitSystemPreferenceChanged(userProfile)) {
            newUnitSystemPreference = metricsInfo.getPreferredUnitSystem(userProfile);
        } else {
            newUnitSystemPreference = MetricsInfo.UnitSystem.METRIC;
        }
        // The metrics request is sent with the data-formats timestamp. The data-formats request
        // below reads the same value again.
        String dataFormatMetadata = dataSources.dataformatsInfo.getLastModified();
        ik.k_2 dataMetricsResponseObservable = remoteApi.getDataMetrics(dataFormatMetadata, newUnitSystemPreference.getValue());
        ik.k_2 dataMetricsCompletable = new tk.o_2(dataMetricsResponseObservable, new SyncResultHandler(this, 4)).y(scheduler);
        completableList.add(dataMetricsCompletable);

        String metadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.GLOBAL);
        ik.k_2 iconMapObservable = remoteApi.getIcons(metadata);
        ik.k_2 iconsCompletable = new tk.o_2(iconMapObservable, new SyncResultHandler(this, 1)).y(scheduler);
        completableList.add(iconsCompletable);

        String dataformatsIconsMetadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.DATAFORMAT);
        ik.k_2 dataformatsIconsObservable = remoteApi.getIconsDataformats(dataformatsIconsMetadata);
        ik.k_2 dataformatsIconsCompletable = new tk.o_2(dataformatsIconsObservable, new SyncResultHandler(this, 3)).y(scheduler);
        completableList.add(dataformatsIconsCompletable);


        String trackerIconsMetadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.TRACKER);
        ik.k_2 trackerIconsObservable = remoteApi.getTrackerIcons(trackerIconsMetadata);
        ik.k_2 trackerIconsCompletable = new tk.o_2(trackerIconsObservable, new SyncResultHandler(this, 0)).y(scheduler);
        completableList.add(trackerIconsCompletable);

        String metricIconsMetadata = dataSources.iconsInfo.getLastModified(IconsInfo.IconType.METRIC);
        ik.k_2 metricIconsObservable = remoteApi.getMetricIcons(metricIconsMetadata);
        ik.k_2 metricIconsCompletable = new tk.o_2(metricIconsObservable, new SyncResultHandler(this, 7)).y(scheduler);
        completableList.add(metricIconsCompletable);

        String formatsMetaData = dataSources.dataformatsInfo.getLastModified();
        ik.k_2 dataFormatsObservable = remoteApi.getDataFormats(formatsMetaData);
        ik.k_2 dataFormatsCompletable = new tk.o_2(dataFormatsObservable, new SyncResultHandler(this, 6)).y(scheduler);
        completableList.add(dataFormatsCompletable);

        String unitsMetaData = dataSources.unitsInfo.getLastModified();
        ik.k_2 dataUnitsObservable = remoteApi.getDataUnits(unitsMetaData);
        ik.k_2 dataUnitsCompletable = new tk.o_2(dataUnitsObservable, new SyncResultHandler(this, 5)).y(scheduler);
        completableList.add(dataUnitsCompletable);

        // Tracker names and the user profile are requested without any last-modified value.
        ik.k_2 trackerNamesObservable = remoteApi.getTrackerNames();
        ik.k_2 trackerNamesCompletable = new tk.o_2(trackerNamesObservable, new SyncResultHandler(this, 2)).y(scheduler);
        completableList.add(trackerNamesCompletable);

        ik.k_2 userProfileObservable = remoteApi.getUserProfile();
        ik.k_2 userProfileCompletable = new tk.o_2(userProfileObservable, new SyncResultHandler(this, 8)).y(scheduler);
        completableList.add(userProfileCompletable);


        // rewards metadata
        if (remoteConfig.isRewardsEnabled()) {
            // When rewards are off, this source is not added and the zip gets one fewer input.
            // That is why the zipper takes its count from the list size.
            ik.k_2 rewardsMetaDataObservable = remoteApi.getPointsMetadata();
            tk.o_2 rewardsMetaDataCompletable = new tk.o_2<>(rewardsMetaDataObservable, new SyncResultHandler(this, 9));
            ik.k_2 observable = new tk.p_2<>(rewardsMetaDataCompletable, MappingFunction.ERROR_TRUE, false).y(scheduler);
            completableList.add(observable.k(ok.a_2.d, ErrorLogConsumer.LOG_ERROR, ok.a_2.c, ok.a_2.c));
        }

        // Combines every refresh into one stream that the caller's observer subscribes to.
        ik.k_2 observable = new ObservableZip<>(null, completableList, new TimelineEntryFilter(completableList.size(), 2), ik.f_2.f, false).u(kk.a_2.a());
        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, zoneId);
        mk.e_2<Object> initRunnable = ok.a_2.d;
        observable.k(initRunnable, initRunnable, dispatchRunnable, ok.a_2.c).f(errorListener);
        return errorListener;
    }

    /**
     * Sends a new profile update request that has only the time zone set.
     */
    public ik.a_2 updateTimeZone(ZoneId zoneId) {
        return new rk.d_2<>(remoteApi.updateUserProfile(new UpdateUserProfileRequest().withTimeZone(zoneId.l())));
    }
}
