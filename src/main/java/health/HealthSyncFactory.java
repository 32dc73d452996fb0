package health;

import android.content.Context;

import api.TrackerService;

import app.challenge.actions.ErrorReporter;

import ik.p_2;

import futures.n_2;

/**
 * Builds a new SHealthSyncScheduler on every get() and caches nothing itself.
 */
public final class HealthSyncFactory implements javax.inject.Provider {
  public final javax.inject.Provider<SyncPreferences> configProvider;

  public final javax.inject.Provider<n_2> storeProvider;

  public final javax.inject.Provider<TrackerService> authProvider;

  public final javax.inject.Provider<p_2> clientProvider;

  public final javax.inject.Provider<RemoteConfigHolder> repositoryProvider;

  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<ErrorReporter> errorReporterProvider;

  public HealthSyncFactory(javax.inject.Provider<SyncPreferences> configProvider,
      javax.inject.Provider<n_2> storeProvider, javax.inject.Provider<TrackerService> authProvider,
      javax.inject.Provider<p_2> clientProvider, javax.inject.Provider<RemoteConfigHolder> repositoryProvider,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ErrorReporter> errorReporterProvider) {
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.authProvider = authProvider;
    this.clientProvider = clientProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public Object get() {
    // Dependencies are resolved in argument order, and each provider is asked once per get().
    SyncPreferences config = configProvider.get();
    n_2 store = storeProvider.get();
    // Unlike the other dependencies, authProvider is not resolved with get() here; it is passed
    // through xj.a_2.a instead.
    wj.a_2 lazyAuth = xj.a_2.a(authProvider);
    p_2 client = clientProvider.get();
    RemoteConfigHolder repository = repositoryProvider.get();
    Context context = contextProvider.get();
    ErrorReporter errorReporter = errorReporterProvider.get();
    return new SHealthSyncScheduler(
        config,
        store,
        lazyAuth,
        client,
        repository,
        context,
        errorReporter);
  }
}
