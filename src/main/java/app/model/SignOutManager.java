/*
 * Signs a user out along two routes that share clearSession, which removes dynamic shortcuts and
 * ends the Facebook session. setLogoutListener stores the listener, cancels background jobs and
 * runs clearSession on the io scheduler. LogoutObserver then calls the static logout on the main
 * thread, which wipes local preferences, caches, info objects and the access token and finally
 * notifies the listener. buildSignOutCompletable instead returns a Completable that runs
 * clearSession, resets the tracker and calls the sign-out API, without calling logout itself.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import api.ErrorResultFunction;
import api.TrackerService;
import api.UserService;

import actions.ErrorCompletionFunction;
import app.challenge2.PreferencesUtils;
import app.sensors.DeviceSensorsManager;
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

public class SignOutManager {


    /**
     * Set by setLogoutListener and called as the last step of logout; when it is null, logout
     * skips the call.
     */
    public       LogoutListener                         logoutListener;
    public final AuthSession                            authSession;
    public final ConfigurationPreferences               preferencesStore;
    public final OkHttpClient                           httpClient;
    public final UserAuth                               userAuth;
    /**
     * Held as dagger.Lazy, so the services are only obtained when buildSignOutCompletable asks for
     * them.
     */
    public final dagger.Lazy<TrackerService>                 trackerServiceProvider;
    public final InfoStore                              infoStore;
    public       Context                                context;
    public final SessionManager                         cacheManager;
    public final dagger.Lazy<UserService>                    userServiceProvider;
    public final BackgroundJobScheduler                 jobScheduler;
    /**
     * Created in the constructor and cleared, not disposed, at the end of logout, so it can still
     * take new disposables afterwards.
     */
    public       io.reactivex.disposables.CompositeDisposable                                 disposables;
    public       AccountUnitPreferences                 stateStore;
    public final RewardPointsRepository                 dataCache;
    public final SHealthSyncScheduler                   remoteConfig;
    public final PushNotificationsManager               localStore;
    public       PelteRioPreferences hintPrefs;

    public SignOutManager(AuthSession authSession, ConfigurationPreferences preferencesStore, OkHttpClient httpClient, UserAuth userAuth, dagger.Lazy<TrackerService> trackerServiceProvider, InfoStore infoStore, Context context, SessionManager cacheManager, dagger.Lazy<UserService> userServiceProvider, AccountUnitPreferences stateStore, RewardPointsRepository dataCache, SHealthSyncScheduler remoteConfig, BackgroundJobScheduler jobScheduler, PushNotificationsManager localStore, PelteRioPreferences hintPrefs) {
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
        this.disposables     = new io.reactivex.disposables.CompositeDisposable();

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
        // Cancels every WorkManager job and marks the SHealthSyncScheduler disconnected before any
        // stored data is touched.
        manager2.jobScheduler.cancelAll();
        manager2.remoteConfig.setConnected(false);

        manager2.cacheManager.logout();

        OnboardingPreferences onboardingPreferences = manager2.preferencesStore.getOnboardingPreferences();
        // Both values are read before the clear below so they can be written back afterwards.
        boolean z           = onboardingPreferences.hasSeenMimeDor();
        String str = onboardingPreferences.getEncryptedPrefs().getString("key_eligibility_check_email", null);


        onboardingPreferences.getDefaultPrefs().edit().clear().apply();


        PreferencesUtils.putBooleanPreference(onboardingPreferences.getEncryptedPrefs(), "editor", "seenMimeDor", z);

        SharedPreferences.Editor editor = onboardingPreferences.getEncryptedPrefs().edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // When no e-mail was stored, str is null, and Android's putString with a null value
        // removes the key instead of storing one.
        editor.putString("key_eligibility_check_email", str);
        editor.apply();

        manager2.preferencesStore.setShouldSkipLastSteps(true);

        manager2.stateStore.clearStored();
        manager2.dataCache.getRewardPointsPreferences().clearStored();
        manager2.hintPrefs.getPreferences().edit().remove("change_target_user_hint_key").apply();

        // refresh rebuilds these four info objects, but they are cleared first; trackersInfo,
        // which refresh leaves in place, gets its only reset here.
        manager2.infoStore.dataformatsInfo.clear();
        manager2.infoStore.metricsInfo.clear();
        manager2.infoStore.unitsInfo.clear();
        manager2.infoStore.iconsInfo.clear();
        manager2.infoStore.trackersInfo.clear();
        manager2.infoStore.refresh();


        manager2.authSession.sessionActive = false;


        // OkHttpClient.cache() returns null when no cache is configured. That case and any failure
        // of evictAll are caught and logged, so logout carries on to the token and listener.
        try {
            manager2.httpClient.cache().evictAll();
        } catch (Exception e) {
            timber.log.Timber.e(ErrorFormatter.format(e, new StringBuilder("Error clearing okhttp3 cache: ")));
        }
        manager2.userAuth.setAccessToken(null);

        io.reactivex.disposables.CompositeDisposable compositeDisposable = manager2.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // The listener is told last, after every store, cache and token has been reset.
        LogoutListener listener = manager2.logoutListener;
        if (listener != null) {
            listener.onLoggedOut();
        }
    }


    /**
     * The returned chain runs clearSession, then the tracker reset, with errors from those two
     * handed to ErrorCompletionFunction.INSTANCE, then the API sign-out with its own error
     * handler. Nothing in it calls logout, so local data stays until a caller does.
     */
    public io.reactivex.Completable buildSignOutCompletable() {


        // Runs when the Completable is built, not when it is subscribed, so jobs are cancelled
        // even if the result is never subscribed.
        jobScheduler.cancelAll();

        // ObservableCreate runs clearSession once per subscription; ignoreElements keeps only its
        // completion or error.
        ObservableCreate  observableOta = new ObservableCreate<>(this::clearSession);

        io.reactivex.Completable voidObservableToCompletable = observableOta.ignoreElements();
        TrackerService trackerService              = this.trackerServiceProvider.get();

        io.reactivex.Completable completableResetTracker = trackerService.resetTracker(DeviceSensorsManager.trackerId);

        // The tracker reset is subscribed only after clearSession completes.
        CompletableAndThenCompletable completable = new CompletableAndThenCompletable(voidObservableToCompletable, completableResetTracker);
        CompletableResumeNext       compFromCompletable     = new CompletableResumeNext(completable, ErrorCompletionFunction.INSTANCE);

        UserService userService              = this.userServiceProvider.get();
        io.reactivex.Completable      completableApiSignOut    = userService.api.signOut();
        ErrorResultFunction errorResultFunction             = new ErrorResultFunction(userService, 8);
        Objects.requireNonNull(completableApiSignOut);

        CompletableResumeNext signOutResult = new CompletableResumeNext(completableApiSignOut, errorResultFunction);
        // The API sign-out starts only after the shortcut, Facebook and tracker steps have
        // finished or been handled by ErrorCompletionFunction.
        io.reactivex.Completable signOutCombined  = new CompletableAndThenCompletable(compFromCompletable, signOutResult);

        return signOutCombined;
    }


    /**
     * More than a setter: it also cancels jobs and starts the clean-up, whose LogoutObserver runs
     * logout and so calls the listener given here.
     */
    public void setLogoutListener(LogoutListener logoutCompleted) {


        this.jobScheduler.cancelAll();
        this.logoutListener = logoutCompleted;

        ObservableCreate observableJustFetchSignOutResult = new ObservableCreate<>(this::clearSession);
        // clearSession runs on an io thread; completion or error is delivered on the Android main
        // thread, where LogoutObserver calls logout.
        observableJustFetchSignOutResult.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LogoutObserver(this));
    }

    /**
     * The session's device-side clean-up: the app's shortcuts go (from API 25) and the Facebook
     * session ends (a failure is only logged); then the emitter completes.
     */
    private void clearSession(io.reactivex.ObservableEmitter<Object> emitter) {
        // ShortcutManager exists only from API 25, so older devices skip the shortcut step.
        if (android.os.Build.VERSION.SDK_INT >= 25) {
            android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android.content.pm.ShortcutManager.class);
            shortcutManager.removeAllDynamicShortcuts();
            shortcutManager.disableShortcuts(app.metrics.ExcludedIds.excludedIds);
        }
        try {
            com.facebook.login.LoginManager.getInstance().logOut();
        } catch (Exception e) {
            timber.log.Timber.e(ErrorFormatter.format(e, new StringBuilder("Error logging out facebook: ")));
        }
        // Always reached unless the shortcut step throws, in which case ObservableCreate reports
        // the exception as an error instead; LogoutObserver runs logout either way.
        emitter.onComplete();
    }
}
