/*
 * Builds a new object on every get() call, with the kind fixed at construction choosing what to
 * build and each constructor argument drawn from up to four slots. Kinds 0 to 4 come from the
 * first constructor and treat all four slots as providers. Kind 5 is set only by the NetworkModule
 * constructor, which stores the module itself in the fourth slot and reads a config value through
 * it. Nothing is cached here, so each get() calls the providers again. The one exception is kind
 * 4, which wraps the first provider in a Lazy.
 */
package app.challenge;

import api.EnterpriseChallengeService;
import app.challenge3.ChallengeRepository;
import api.ErrorMapperImpl;
import api.NetworkModule;
import api.PartnersService;
import app.config.AppConfig;
import app.debug.DebugConfigPrefs;
import app.endpoint.AvailableEndpoints;
import app.endpoint.EndpointSelector;
import app.endpoint.NetworkPreferences;
import app.rest.TrackerSyncApi;
import app.network.HeaderInterceptor;
import app.storage.MemoryCache;
import app.storage.RewardPointsPreferences;
import app.storage.RewardPointsRepository;
import challenge.list.ChallengeViewModel;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.network.Endpoint;
import com.lorriro.rest.model.auth.UserAuth;
import dagger.Lazy;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import io.reactivex.Scheduler;

public final class FourDependencyFactory implements Provider {
  public final int kind;
  public final Provider firstProvider;
  public final Provider secondProvider;
  public final Provider thirdProvider;
  /**
   * Typed Object rather than Provider because kind 5 keeps a NetworkModule here. Kinds 0 to 4 cast
   * it back to Provider, so pairing one of those kinds with a non-Provider fails with
   * ClassCastException only when get() runs.
   */
  public final Object fourthProvider;
  
  /**
   * Pass kind 0 to 4 to choose a branch of get(). Any other value reaches the default branch,
   * which expects a NetworkModule in the fourth slot.
   */
  public FourDependencyFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int kind) {
    this.kind = kind;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  /**
   * Fixes kind at 5, which no case matches, so get() takes the default branch and builds a
   * HeaderInterceptor from this module.
   */
  public FourDependencyFactory(NetworkModule networkModule, Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
    this.kind = 5;
    this.fourthProvider = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public Object get() {
    // Providers are called in slot order, first to fourth, for each branch except the default one.
    switch (this.kind) {
      case 0:
        return new ChallengeRepository((EnterpriseChallengeService)this.firstProvider.get(), (MemoryCache)this.secondProvider.get(), (Scheduler)this.thirdProvider.get(), (Scheduler)((Provider)this.fourthProvider).get());
      case 1:
        return new ChallengeViewModel((ChallengeRepository)this.firstProvider.get(), (ManagerAnalytics)this.secondProvider.get(), (Scheduler)this.thirdProvider.get(), (Scheduler)((Provider)this.fourthProvider).get());
      case 2: 
        return new EndpointSelector((AvailableEndpoints)this.firstProvider.get(), (DebugConfigPrefs)this.secondProvider.get(), (Endpoint)this.thirdProvider.get(), (NetworkPreferences)((Provider)this.fourthProvider).get());
      case 3: 
        return new PartnersService((TrackerSyncApi)this.firstProvider.get(), (AppConfig)this.secondProvider.get(), (ErrorMapperImpl)this.thirdProvider.get(), (EndpointSelector)((Provider)this.fourthProvider).get());
      case 4: 
        // DoubleCheck.lazy defers the first provider's get() until the repository first asks the
        // Lazy for its value, then reuses that single value.
        Lazy deferredValue = DoubleCheck.lazy(this.firstProvider);
        // Obtained from its provider but not passed to the repository
        Scheduler unusedScheduler = (Scheduler)this.secondProvider.get();
        // Only the third slot's scheduler and the fourth slot's preferences reach
        // RewardPointsRepository.
        Scheduler scheduler = (Scheduler)this.thirdProvider.get();
        RewardPointsPreferences preferences = (RewardPointsPreferences)((Provider)this.fourthProvider).get();
        return new RewardPointsRepository(deferredValue, scheduler, preferences);
      default:
        NetworkModule networkModule = (NetworkModule)this.fourthProvider;
        AppConfig appConfig = (AppConfig)this.firstProvider.get();
        UserAuth auth = (UserAuth)this.secondProvider.get();
        EndpointSelector endpointSelector = (EndpointSelector)this.thirdProvider.get();
        // The header value is looked up in AppConfig under the module's configKey on every get(),
        // so each interceptor gets the value current at its creation.
        String value = appConfig.getValue(networkModule.configKey);
        return new HeaderInterceptor(value, auth, endpointSelector);
    }
  }
}
