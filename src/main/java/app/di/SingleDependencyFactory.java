/*
 * Builds one of sixteen objects from a single upstream Provider. kind chooses both what is built
 * and the type the upstream value is cast to. Each get() calls the upstream once, casts the
 * result, and either wraps it in a new object or asks a library for an instance. Some kinds feed
 * others: kind 0 yields the FirebaseAnalytics that kind 5 casts to, and kind 10 yields the
 * RemoteConfigReader that kind 8 needs. So an instance of one kind can be passed as the provider
 * of another.
 */
package app.di;

import android.content.Context;

import api.ActionPlanService;
import api.UserService;

import app.rest.TrackerSyncApi;
import api2.UserDataApi;

import app.cymevex.CymevexViewModel;
import app.challenge.actions.AnalyticsStore;
import app.challenge.actions.AnalyticsTracker;
import app.challenge3.ChallengeRepository;
import app.manager.ConfigManager;
import androidx.work.WorkManager;
import health.RemoteConfigHolder;
import health.SyncPreferences;
import app.journey.JourneyPlanRepository;
import listeners.ActionListener;
import app.model.BackgroundJobScheduler;
import app.model.PushNotificationsManager;
import app.remoteconfig.RemoteConfigReader;
import app.settings.SettingsUpdater;
import app.storage.EntryPreferences;
import app.timeline2.PelteRioPreferences;

import com.google.android.gms.common.api.Api;
import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import java.util.Objects;

import com.google.android.gms.safetynet.SafetyNet;

import retrofit2.Retrofit;

public final class SingleDependencyFactory implements Provider {

    /**
     * Selects the get() branch and fixes the type the upstream value must have. 15 and any
     * unlisted value, negatives included, build a SettingsUpdater, so the upstream must then yield
     * a UserService.
     */
    public final int kind;

    /**
     * Called once per get() here. A value of the wrong type for the kind fails with
     * ClassCastException at the cast; for example, a Context given to kind 1, which expects an
     * ActionListener.
     */
    public final Provider provider;

    /**
     * Every kind keeps the same upstream reference. Neither kind nor provider is checked until
     * get() runs.
     */
    public SingleDependencyFactory(Provider provider, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.provider = provider;
                return;
            case 2:
                this.provider = provider;
                return;
            case 3:
                this.provider = provider;
                return;
            case 4:
                this.provider = provider;
                return;
            case 5:
                this.provider = provider;
                return;
            case 6:
                this.provider = provider;
                return;
            case 7:
                this.provider = provider;
                return;
            case 8:
                this.provider = provider;
                return;
            case 9:
                this.provider = provider;
                return;
            case 10:
                this.provider = provider;
                return;
            case 11:
                this.provider = provider;
                return;
            case 12:
                this.provider = provider;
                return;
            case 13:
                this.provider = provider;
                return;
            case 14:
                this.provider = provider;
                return;
            case 15:
                this.provider = provider;
                return;
            default:
                this.provider = provider;
                return;
        }
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                // Kind 0 returns whatever FirebaseAnalytics.getInstance gives for the context, so
                // the result need not be new on each call. The constructor-based kinds always make
                // a fresh object.
                FirebaseAnalytics instance = FirebaseAnalytics.getInstance((Context) this.provider.get());
                Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
                return instance;
            case 1:
                ActionListener actionListener = (ActionListener) this.provider.get();
                return new PushNotificationsManager(actionListener);
            case 2:
                Context context2 = (Context) this.provider.get();
                return new SyncPreferences(context2);
            case 3:
                // Kind 3 returns the SafetyNet client for the context instead of an app type.
                Context context3 = (Context) this.provider.get();
                Api<Api.ApiOptions.NoOptions> api = SafetyNet.API;
                return SafetyNet.getClient(context3);
            // AnalyticsStore (kind 4) and AnalyticsTracker (kind 5) are the types that
            // SixDependencyFactory kind 0 reads from its first and sixth slots for
            // ManagerAnalytics.
            case 4:
                Context context4 = (Context) this.provider.get();
                return new AnalyticsStore(context4);
            case 5:
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.provider.get();
                return new AnalyticsTracker(firebaseAnalytics);
            case 6:
                Context context5 = (Context) this.provider.get();
                return new PelteRioPreferences(context5);
            case 7:
                ChallengeRepository challengeRepository = (ChallengeRepository) this.provider.get();
                return new CymevexViewModel(challengeRepository);
            case 8:
                RemoteConfigReader remoteConfigReader = (RemoteConfigReader) this.provider.get();
                return new RemoteConfigHolder(remoteConfigReader);
            case 9:
                WorkManager jobManager = (WorkManager) this.provider.get();
                return new BackgroundJobScheduler(jobManager);
            case 10:
                // Kind 10 needs a ConfigManager upstream. Its RemoteConfigReader result is the
                // input kind 8 expects.
                ConfigManager configManager = (ConfigManager) this.provider.get();
                return new RemoteConfigReader(configManager);
            case 11:
                // Retrofit.create returns an implementation of the interface whose methods issue
                // the requests declared on it. Kinds 11 and 12 differ only in the interface,
                // UserDataApi or TrackerSyncApi. Both need an upstream that yields a configured
                // Retrofit.
                UserDataApi userDataApi = ((Retrofit) this.provider.get()).create(UserDataApi.class);
                Objects.requireNonNull(userDataApi, "Cannot return null from a non-@Nullable @Provides method");
                return userDataApi;
            case 12:
                TrackerSyncApi restApi = ((Retrofit) this.provider.get()).create(TrackerSyncApi.class);
                Objects.requireNonNull(restApi, "Cannot return null from a non-@Nullable @Provides method");
                return restApi;
            case 13:
                Context context6 = (Context) this.provider.get();
                return new EntryPreferences(context6);
            case 14:
                ActionPlanService actionPlanService = (ActionPlanService) this.provider.get();
                // Kind 14 builds the JourneyPlanRepository that SixDependencyFactory kinds 3 and
                // above read from their third slot.
                return new JourneyPlanRepository(actionPlanService);
            default:
                // The default branch is reached by 15 and by every value with no case label.
                UserService userService = (UserService) this.provider.get();
                return new SettingsUpdater(userService);
        }
    }
}
