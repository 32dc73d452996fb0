/*
 * Provider that, on each get(), pulls seven dependencies from its injected providers and builds a
 * new SHealthSyncScheduler from them. Six are resolved at once. TrackerService is wrapped with
 * Dagger's DoubleCheck.lazy, so it is created only when the scheduler first reads the Lazy, and
 * that Lazy then keeps returning the same instance. No scheduler is cached here, so two calls give
 * two schedulers, each with its own Lazy.
 */
package app.health;

import android.content.Context;

import api.TrackerService;

import app.challenge.actions.ErrorReporter;

import androidx.work.WorkManager;

import health.RemoteConfigHolder;
import health.SHealthSyncScheduler;
import health.SyncPreferences;

import io.reactivex.Scheduler;

public final class SHealthSyncSchedulerFactory implements javax.inject.Provider {
  public final javax.inject.Provider<SyncPreferences> configProvider;

  public final javax.inject.Provider<WorkManager> storeProvider;

  public final javax.inject.Provider<TrackerService> authProvider;

  public final javax.inject.Provider<Scheduler> clientProvider;

  public final javax.inject.Provider<RemoteConfigHolder> repositoryProvider;

  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<ErrorReporter> errorReporterProvider;

  public SHealthSyncSchedulerFactory(javax.inject.Provider<SyncPreferences> configProvider,
      javax.inject.Provider<WorkManager> storeProvider, javax.inject.Provider<TrackerService> authProvider,
      javax.inject.Provider<Scheduler> clientProvider, javax.inject.Provider<RemoteConfigHolder> repositoryProvider,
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
    SyncPreferences config = configProvider.get();
    WorkManager store = storeProvider.get();
    // Unlike the other dependencies, authProvider is not resolved with get() here; it is passed
    // through DoubleCheck.lazy instead.
    dagger.Lazy<TrackerService> lazyAuth = dagger.internal.DoubleCheck.lazy(authProvider);
    Scheduler client = clientProvider.get();
    RemoteConfigHolder repository = repositoryProvider.get();
    Context context = contextProvider.get();
    ErrorReporter errorReporter = errorReporterProvider.get();
    // The argument order must match the SHealthSyncScheduler constructor. Several parameters share
    // types only through their providers, so swapping two would show up only as a compile error,
    // not silently.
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
