/*
 * Builds one of many app services, preference stores or settings from two injected providers,
 * selected by kind. The constructor stores both providers, and get switches on kind to decide what
 * to build and how to cast each provider's result. Each get call fetches from the providers again
 * and, for every kind but 5, constructs a new object, so any sharing depends on how this provider
 * is scoped. In get, kind 0 builds the SafetyNetClientWrapper, and any unlisted kind builds
 * AccountUnitPreferences.
 */
package app.provision;

import android.content.Context;

import api.ActionPlanService;
import api.ChallengeService;
import api.EnterpriseChallengeService;
import api.ErrorMapperImpl;
import api.ProgressService;
import api.SocialService;
import api.LorriroService;
import api.TimelineRepository;
import api.TrackerService;
import api.UserService;

import app.debug.DebugConfigPrefs;
import app.endpoint.AvailableEndpoints;
import app.endpoint.NetworkPreferences;
import app.model.LoginPreferences;
import app.model.SessionManager;
import app.remoteconfig.RemoteConfigReader;
import app.storage.CompetitionRepository;
import app.storage.RewardPointsPreferences;

import caltetro.AccountUnitPreferences;

import app.manager.ConfigManager;

import com.lorriro.feature.safetynet.SafetyNetClientWrapper;
import com.lorriro.managers.global.ClientVersionManager;
import com.lorriro.network.Endpoint;
import com.lorriro.remoteconfig.FirebaseSyncManager;

import javax.inject.Provider;

import com.google.android.gms.safetynet.SafetyNetClient;

import java.util.Objects;
import java.util.Set;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import rewards.RewardPreferences;

import androidx.work.WorkManager;

public final class TwoDependencyFactory implements Provider {
    public final Provider dep1;
    public final Provider dep2;
    public final int kind;

    /**
     * Every branch, including default, assigns dep1 and dep2 the same way, so only the stored kind
     * determines what get produces.
     */
    public TwoDependencyFactory(Provider dep1, Provider dep2, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 2:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 3:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 4:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 5:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 6:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 7:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 8:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 9:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 10:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 11:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 12:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 13:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 14:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 15:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 16:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 17:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            case 18:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
            default:
                this.dep1 = dep1;
                this.dep2 = dep2;
                return;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                // The casts assume each provider yields the matching type. A mismatched pairing
                // fails with ClassCastException when get runs, not at construction.
                return new SafetyNetClientWrapper((Gson) this.dep1.get(), (SafetyNetClient) this.dep2.get());
            case 1:
                return new ClientVersionManager((ConfigManager) this.dep1.get(), (SessionManager) this.dep2.get());
            case 2:
                return new LoginPreferences((Context) this.dep1.get(), (Gson) this.dep2.get());
            case 3:
                return new NetworkPreferences((Context) this.dep1.get(), (Gson) this.dep2.get());
            case 4:
                return new FirebaseSyncManager((FirebaseRemoteConfig) this.dep1.get(), (WorkManager) this.dep2.get());
            case 5:
                // Kind 5 returns a network Endpoint instead of constructing an object.
                DebugConfigPrefs debugConfigPrefs = (DebugConfigPrefs) dep1.get();
				AvailableEndpoints availableEndpoints = (AvailableEndpoints) dep2.get();
				Endpoint endpoint = null;
				// A saved endpoint name in the debug preferences takes priority. Endpoint.valueOf
				// throws IllegalArgumentException if the name matches no constant.
				String string = debugConfigPrefs.getPrefs().getString("KEY_SELECTED_NETWORK_CONFIG_NAME", null);
				if (string != null) {
					endpoint = Endpoint.valueOf(string);
				}
				// A saved endpoint is returned without checking it against this available set.
				Set<Endpoint> endpoints = availableEndpoints.getEndpoints();
				// With no saved name, staging is used if the set contains it. Otherwise the code
				// uses whatever the set's iterator yields first, and an empty set makes next()
				// throw NoSuchElementException.
				if (endpoint == null) {
					endpoint = Endpoint.LORRIRO_STAGING;
					if (!endpoints.contains(endpoint)) {
						endpoint = endpoints.iterator().next();
					}
				}
				// If endpoint is still null, this throws NullPointerException with the given
				// message, enforcing the provider's non-null return.
				Objects.requireNonNull(endpoint, "Cannot return null from a non-@Nullable @Provides method");
				return endpoint;
			// Kinds 6 to 14 all build API classes from the same pair: a Retrofit instance and an
			// ErrorMapperImpl.
			case 6:
				return new ChallengeService((Retrofit) dep1.get(), (ErrorMapperImpl) dep2.get());
			case 7:
				return new EnterpriseChallengeService((Retrofit) dep1.get(), (ErrorMapperImpl) dep2.get());
			case 8:
				return new ActionPlanService((Retrofit) dep1.get(), (ErrorMapperImpl) dep2.get());
			case 9:
				return new ProgressService((Retrofit) dep1.get(), (ErrorMapperImpl) dep2.get());
			case 10:
				return new SocialService((Retrofit) dep1.get(), (ErrorMapperImpl) dep2.get());
			case 11: {
				// Wrapping dep1 in DoubleCheck.lazy and calling get at once fetches from dep1
				// immediately, which matches a direct dep1.get(). Kind 13 works the same way.
				dagger.Lazy lazyRetrofit = dagger.internal.DoubleCheck.lazy(dep1);
				ErrorMapperImpl errorMapper = (ErrorMapperImpl) dep2.get();
				return new LorriroService((Retrofit) lazyRetrofit.get(), errorMapper);
			}
			case 12:
				return new TimelineRepository((Retrofit) dep1.get(), (ErrorMapperImpl) dep2.get());
			case 13: {
				dagger.Lazy lazyRetrofit = dagger.internal.DoubleCheck.lazy(dep1);
				ErrorMapperImpl errorMapper = (ErrorMapperImpl) dep2.get();
				return new TrackerService((Retrofit) lazyRetrofit.get(), errorMapper);
			}
			case 14:
				return new UserService((Retrofit) dep1.get(), (ErrorMapperImpl) dep2.get());
			case 15:
				// Here the Lazy itself is passed, so dep1 is not read until CompetitionRepository
				// calls get on it, and then at most once through that Lazy. dep2 is fetched now.
				return new CompetitionRepository(dagger.internal.DoubleCheck.lazy(dep1), (RemoteConfigReader) dep2.get());
			case 16:
				return new RewardPointsPreferences((Context) this.dep1.get(), (Gson) this.dep2.get());
			case 17:
				return new RewardPreferences((Context) this.dep1.get(), (Gson) this.dep2.get());
			// Reached by kind 18 and by any other unlisted value, negatives included.
			default:
				return new AccountUnitPreferences((Context) this.dep1.get(), (Gson) this.dep2.get());
		}
    }
}
