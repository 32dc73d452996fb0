package app.model;

import app.challenge.actions.ErrorReporter;

import com.lorriro.managers.global.ClientVersionManager;
import com.lorriro.managers.global.EntryPointManager;
import com.lorriro.managers.global.SafetyNetManager;
import com.lorriro.remoteconfig.FirebaseSyncManager;

import ik.p_2;

import settings.ConfigManager;

/**
 * Builds a new EntryPointManager on every get(). Each dependency is pulled from its provider at
 * that moment, so providers decide whether instances are shared.
 */
public final class EntryPointManagerFactory implements el.a_2 {
    public final el.a_2<SafetyNetManager> safetyNetProvider;
    public final el.a_2<AuthSession> authSessionProvider;
    public final el.a_2<ClientVersionManager> clientVersionProvider;
    public final el.a_2<SessionManager> analyticsProvider;
    public final el.a_2<FirebaseSyncManager> firebaseSyncProvider;
    public final el.a_2<p_2> firstProvider;
    public final el.a_2<p_2> secondProvider;
    public final el.a_2<ErrorReporter> userAuthProvider;
    public final el.a_2<ConfigManager> settingsProvider;

    public EntryPointManagerFactory(
            final el.a_2<SafetyNetManager> safetyNetProvider,
            final el.a_2<AuthSession> authSessionProvider,
            final el.a_2<ClientVersionManager> clientVersionProvider,
            final el.a_2<SessionManager> analyticsProvider,
            final el.a_2<FirebaseSyncManager> firebaseSyncProvider,
            final el.a_2<p_2> firstProvider,
            final el.a_2<p_2> secondProvider,
            final el.a_2<ErrorReporter> userAuthProvider,
            final el.a_2<ConfigManager> settingsProvider) {
        this.safetyNetProvider = safetyNetProvider;
        this.authSessionProvider = authSessionProvider;
        this.clientVersionProvider = clientVersionProvider;
        this.analyticsProvider = analyticsProvider;
        this.firebaseSyncProvider = firebaseSyncProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.userAuthProvider = userAuthProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the EntryPointManager constructor. firstProvider and
        // secondProvider both supply p_2, so swapping them would still compile but pass them in
        // the wrong positions.
        return new EntryPointManager(
            this.safetyNetProvider.get(),
            this.authSessionProvider.get(),
            this.clientVersionProvider.get(),
            this.analyticsProvider.get(),
            this.firebaseSyncProvider.get(),
            this.firstProvider.get(),
            this.secondProvider.get(),
            this.userAuthProvider.get(),
            this.settingsProvider.get()
        );
    }
}
