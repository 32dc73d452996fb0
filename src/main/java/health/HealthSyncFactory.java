package health;

import android.content.Context;

import api.TrackerService;

import app.challenge.actions.ErrorReporter;

import ik.p_2;

import futures.n_2;

/**
 * Builds a new SHealthSyncScheduler on every get() and caches nothing itself.
 */
public final class HealthSyncFactory implements el.a_2 {
  public final el.a_2<SyncPreferences> configProvider;

  public final el.a_2<n_2> storeProvider;

  public final el.a_2<TrackerService> authProvider;

  public final el.a_2<p_2> clientProvider;

  public final el.a_2<RemoteConfigHolder> repositoryProvider;

  public final el.a_2<Context> contextProvider;

  public final el.a_2<ErrorReporter> errorReporterProvider;

  public HealthSyncFactory(el.a_2<SyncPreferences> configProvider,
      el.a_2<n_2> storeProvider, el.a_2<TrackerService> authProvider,
      el.a_2<p_2> clientProvider, el.a_2<RemoteConfigHolder> repositoryProvider,
      el.a_2<Context> contextProvider, el.a_2<ErrorReporter> errorReporterProvider) {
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
