package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import api.ErrorResultFunction;
import api.TrackerService;
import api.UserService;

import actions.ErrorCompletionFunction;
import app.challenge2.PreferencesUtils;
import app.sensors.DeviceSensorsManager;
import app.signal.SwitchingCallback;
import app.storage.ConfigurationPreferences;
import app.storage.OnboardingPreferences;
import app.storage.RewardPointsRepository;
import app.timeline2.PelteRioPreferences;

import caltetro.AccountUnitPreferences;

import com.lorriro.rest.model.auth.UserAuth;

import health.SHealthSyncScheduler;

import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.internal.operators.completable.CompletableResumeNext;
import io.reactivex.internal.operators.observable.ObservableCreate;

import okhttp3.OkHttpClient;
import v4.ErrorFormatter;

import java.util.Objects;

/**
 * logout() clears local state synchronously. buildSignOutCompletable() only builds the remote
 * chain and clears no local state itself.
 */
public class SignOutManager {


    public       LogoutListener                         logoutListener;
    public final AuthSession                            authSession;
    public final ConfigurationPreferences               preferencesStore;
    public final OkHttpClient                           httpClient;
    public final UserAuth                               userAuth;
    public final wj.a_2<TrackerService>                 trackerServiceProvider;
    public final InfoStore                              infoStore;
    public       Context                                context;
    public final SessionManager                         cacheManager;
    public final wj.a_2<UserService>                    userServiceProvider;
    public final BackgroundJobScheduler                 jobScheduler;
    public       lk.a_2                                 disposables;
    public       AccountUnitPreferences                 stateStore;
    public final RewardPointsRepository                 dataCache;
    public final SHealthSyncScheduler                   remoteConfig;
    public final PushNotificationsManager               localStore;
    public       PelteRioPreferences hintPrefs;

    public SignOutManager(AuthSession authSession, ConfigurationPreferences preferencesStore, OkHttpClient httpClient, UserAuth userAuth, wj.a_2<TrackerService> trackerServiceProvider, InfoStore infoStore, Context context, SessionManager cacheManager, wj.a_2<UserService> userServiceProvider, AccountUnitPreferences stateStore, RewardPointsRepository dataCache, SHealthSyncScheduler remoteConfig, BackgroundJobScheduler jobScheduler, PushNotificationsManager localStore, PelteRioPreferences hintPrefs) {
        this.authSession     = authSession;
        this.preferencesStore = preferencesStore;
        this.httpClient      = httpClient;
        this.userAuth = userAuth;
        this.trackerServiceProvider = trackerServiceProvider;
        this.infoStore       = infoStore;
        this.context         = context;
        this.cacheManager    = cacheManager;
        this.userServiceProvider = userServiceProvider;
        this.jobScheduler    = jobScheduler;
        this.disposables     = new lk.a_2(0);

        this.stateStore = stateStore;
        this.dataCache = dataCache;
        this.remoteConfig = remoteConfig;
        this.localStore = localStore;
        this.hintPrefs = hintPrefs;
    }

    public interface LogoutListener {


        void onLoggedOut();
    }

    // Clears local user state; the pre-onboarding flag and eligibility e-mail survive the reset.
    public static void logout(SignOutManager manager2) {
        // Background jobs are cancelled before local state is cleared.
        manager2.jobScheduler.cancelAll();
        manager2.remoteConfig.setConnected(false);

        manager2.cacheManager.logout();

        OnboardingPreferences onboardingPreferences = manager2.preferencesStore.onboardingPreferences;
        // Both values are read before the clear below and written back after it.
        boolean z           = onboardingPreferences.hasSeenMimeDor();
        String str = onboardingPreferences.encryptedPrefs.getString("key_eligibility_check_email", null);


        onboardingPreferences.defaultPrefs.edit().clear().apply();


        PreferencesUtils.putBooleanPreference(onboardingPreferences.encryptedPrefs, "editor", "seenMimeDor", z);

        SharedPreferences.Editor editor = onboardingPreferences.encryptedPrefs.edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // A null e-mail is written back as null, which SharedPreferences treats as removing the
        // key.
        editor.putString("key_eligibility_check_email", str);
        editor.apply();

        manager2.preferencesStore.setShouldSkipLastSteps(true);

        manager2.stateStore.clear();
        manager2.dataCache.rewardPointsPreferences.clear();
        manager2.hintPrefs.preferences.edit().remove("change_target_user_hint_key").apply();

        manager2.infoStore.dataformatsInfo.clear();
        manager2.infoStore.metricsInfo.clear();
        manager2.infoStore.unitsInfo.clear();
        manager2.infoStore.iconsInfo.clear();
        manager2.infoStore.trackersInfo.clear();
        // refresh() recreates the other info objects. trackersInfo is final and is not recreated,
        // so clear() is its only reset.
        manager2.infoStore.refresh();


        manager2.authSession.sessionActive = false;


        // A failed eviction is only logged and does not stop the logout. OkHttpClient.cache() is
        // null when no cache is set, and the catch covers that too.
        try {
            manager2.httpClient.cache().evictAll();
        } catch (Exception e) {
            tm.a_2.c(ErrorFormatter.appendError(e, android.support.v4.media.b_2.a("Error clearing okhttp3 cache: ")));
        }
        manager2.userAuth.setAccessToken(null);

        // disposables is not final, so it is checked for null before c().
        lk.a_2 compositeDisposable = manager2.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.c();
        }
        // The listener is notified last, after all local state is cleared.
        LogoutListener listener = manager2.logoutListener;
        if (listener != null) {
            listener.onLoggedOut();
        }
    }


    public ik.a_2 buildSignOutCompletable() {


        // Jobs are cancelled when the chain is built, not when it is subscribed.
        jobScheduler.cancelAll();

        SwitchingCallback callback       = new SwitchingCallback(this);
        ObservableCreate  observableOta = new ObservableCreate<>(callback);

        tk.n_2         voidObservableToCompletable = new tk.n_2<>(observableOta);
        TrackerService trackerService              = this.trackerServiceProvider.get();

        // Reads the static DeviceSensorsManager.trackerId at build time, not at subscription.
        ik.a_2 completableResetTracker = trackerService.resetTracker(DeviceSensorsManager.trackerId);

        CompletableAndThenCompletable completable = new CompletableAndThenCompletable(voidObservableToCompletable, completableResetTracker);
        // Errors from the SwitchingCallback step or the tracker reset go to
        // ErrorCompletionFunction instead of ending the chain directly.
        CompletableResumeNext       compFromCompletable     = new CompletableResumeNext(completable, ErrorCompletionFunction.INSTANCE);

        UserService userService              = this.userServiceProvider.get();
        ik.a_2      completableApiSignOut    = userService.api.signOut();
        ErrorResultFunction errorResultFunction             = new ErrorResultFunction(userService, 8);
        // Throws NullPointerException here if signOut() returned null, before any wrapping.
        Objects.requireNonNull(completableApiSignOut);

        // The API sign-out runs only after the tracker-reset part finishes. Its errors go to
        // ErrorResultFunction.
        CompletableResumeNext signOutResult = new CompletableResumeNext(completableApiSignOut, errorResultFunction);
        ik.a_2 signOutCombined  = new CompletableAndThenCompletable(compFromCompletable, signOutResult);

        return signOutCombined;
    }


    /**
     * Besides storing the listener, this cancels jobs and subscribes immediately. LogoutObserver
     * calls logout() when the stream completes or fails, and logout() then notifies this listener.
     */
    public void setLogoutListener(LogoutListener logoutCompleted) {


        this.jobScheduler.cancelAll();
        this.logoutListener = logoutCompleted;

        SwitchingCallback action = new SwitchingCallback(this);

        ObservableCreate observableJustFetchSignOutResult = new ObservableCreate<>(action);
        observableJustFetchSignOutResult.y(cl.a_2.c).u(kk.a_2.a()).f(new LogoutObserver(this));
    }
}
