/*
 * A javax.inject.Provider that builds an EntryPointManager from nine injected providers. Each
 * get() pulls one value from every provider in constructor order and returns a new
 * EntryPointManager. Nothing is cached here, so whether dependencies are shared between calls
 * depends on the providers passed in.
 */
package app.model;

import app.challenge.actions.ErrorReporter;

import com.lorriro.managers.global.ClientVersionManager;
import com.lorriro.managers.global.EntryPointManager;
import com.lorriro.managers.global.SafetyNetManager;
import com.lorriro.remoteconfig.FirebaseSyncManager;

import io.reactivex.Scheduler;

import app.manager.ConfigManager;

public final class EntryPointManagerFactory implements javax.inject.Provider {
    public final javax.inject.Provider<SafetyNetManager> safetyNetProvider;
    public final javax.inject.Provider<AuthSession> authSessionProvider;
    public final javax.inject.Provider<ClientVersionManager> clientVersionProvider;
    /**
     * Supplies the SessionManager argument, fourth in the constructor call.
     */
    public final javax.inject.Provider<SessionManager> analyticsProvider;
    public final javax.inject.Provider<FirebaseSyncManager> firebaseSyncProvider;
    /**
     * The two Scheduler providers are told apart only by position: firstProvider feeds the sixth
     * argument and secondProvider the seventh.
     */
    public final javax.inject.Provider<Scheduler> firstProvider;
    public final javax.inject.Provider<Scheduler> secondProvider;
    /**
     * Supplies the ErrorReporter argument.
     */
    public final javax.inject.Provider<ErrorReporter> userAuthProvider;
    public final javax.inject.Provider<ConfigManager> settingsProvider;

    public EntryPointManagerFactory(
            final javax.inject.Provider<SafetyNetManager> safetyNetProvider,
            final javax.inject.Provider<AuthSession> authSessionProvider,
            final javax.inject.Provider<ClientVersionManager> clientVersionProvider,
            final javax.inject.Provider<SessionManager> analyticsProvider,
            final javax.inject.Provider<FirebaseSyncManager> firebaseSyncProvider,
            final javax.inject.Provider<Scheduler> firstProvider,
            final javax.inject.Provider<Scheduler> secondProvider,
            final javax.inject.Provider<ErrorReporter> userAuthProvider,
            final javax.inject.Provider<ConfigManager> settingsProvider) {
        // Providers are stored, not called, so no dependency is created until get() runs.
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

    /**
     * An exception from any provider's get() propagates to the caller, and no EntryPointManager is
     * built.
     */
    @Override
    public Object get() {
        // Argument order must match the EntryPointManager constructor. firstProvider and
        // secondProvider both supply Scheduler, so swapping them would still compile but pass them in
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
