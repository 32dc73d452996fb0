package app.challenge3;

import api.EnterpriseChallengeService;
import api.ErrorMapperImpl;
import api.NetworkModule;
import api.PartnersService;
import app.config.AppConfig;
import app.debug.DebugConfigPrefs;
import app.endpoint.AvailableEndpoints;
import app.endpoint.EndpointSelector;
import app.endpoint.NetworkPreferences;
import app.http.HttpClientFactory;
import app.network.HeaderInterceptor;
import app.storage.MemoryCache;
import app.storage.RewardPointsPreferences;
import app.storage.RewardPointsRepository;
import challenge.list.ChallengeListViewModel;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.network.Endpoint;
import com.lorriro.rest.model.auth.UserAuth;
import deferred.DeferredValue;
import inject.InstanceProvider;
import managers.ModelManagerFactory;
import reactive.ExecutionScheduler;

/**
 * One provider class serves six bindings, chosen by kind. Kinds 0 to 4 resolve all four providers.
 * Kind 5 is set only by the NetworkModule constructor and keeps the module itself in
 * fourthProvider.
 */
public final class ProviderFactory implements InstanceProvider {
  public final int kind;
  public final InstanceProvider firstProvider;
  public final InstanceProvider secondProvider;
  public final InstanceProvider thirdProvider;
  public final Object fourthProvider;
  
  public ProviderFactory(InstanceProvider firstProvider, InstanceProvider secondProvider, InstanceProvider thirdProvider, InstanceProvider fourthProvider, int kind) {
    this.kind = kind;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public ProviderFactory(NetworkModule networkModule, InstanceProvider firstProvider, InstanceProvider secondProvider, InstanceProvider thirdProvider) {
    this.kind = 5;
    this.fourthProvider = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public Object get() {
    // Every get() asks the wrapped providers again, so sharing of instances depends on those
    // providers, not on this class.
    switch (this.kind) {
      case 0:
        // The schedulers are passed third then fourth; swapping the two bindings swaps their roles
        // in the repository.
        return new ChallengeRepository((EnterpriseChallengeService)this.firstProvider.get(), (MemoryCache)this.secondProvider.get(), (ExecutionScheduler)this.thirdProvider.get(), (ExecutionScheduler)((InstanceProvider)this.fourthProvider).get());
      case 1:
        return new ChallengeListViewModel((ChallengeRepository)this.firstProvider.get(), (ManagerAnalytics)this.secondProvider.get(), (ExecutionScheduler)this.thirdProvider.get(), (ExecutionScheduler)((InstanceProvider)this.fourthProvider).get());
      case 2: 
        return new EndpointSelector((AvailableEndpoints)this.firstProvider.get(), (DebugConfigPrefs)this.secondProvider.get(), (Endpoint)this.thirdProvider.get(), (NetworkPreferences)((InstanceProvider)this.fourthProvider).get());
      case 3: 
        return new PartnersService((HttpClientFactory)this.firstProvider.get(), (AppConfig)this.secondProvider.get(), (ErrorMapperImpl)this.thirdProvider.get(), (EndpointSelector)((InstanceProvider)this.fourthProvider).get());
      case 4: 
        // The provider itself is handed over here, not a value resolved from it.
        DeferredValue deferredValue = ModelManagerFactory.create(this.firstProvider);
        // Obtained from its provider but not passed to the repository
        ExecutionScheduler unusedScheduler = (ExecutionScheduler)this.secondProvider.get();
        ExecutionScheduler scheduler = (ExecutionScheduler)this.thirdProvider.get();
        RewardPointsPreferences preferences = (RewardPointsPreferences)((InstanceProvider)this.fourthProvider).get();
        return new RewardPointsRepository(deferredValue, scheduler, preferences);
      default:
        // Only valid for kind 5. Using the five-argument constructor with kind 5 or higher lands
        // here with a provider and fails this cast.
        NetworkModule networkModule = (NetworkModule)this.fourthProvider;
        AppConfig appConfig = (AppConfig)this.firstProvider.get();
        UserAuth auth = (UserAuth)this.secondProvider.get();
        EndpointSelector endpointSelector = (EndpointSelector)this.thirdProvider.get();
        // The header value is read from config on every get(), so each new interceptor sees the
        // current value.
        String value = appConfig.getValue(networkModule.configKey);
        return new HeaderInterceptor(value, auth, endpointSelector);
    }
  }
}
