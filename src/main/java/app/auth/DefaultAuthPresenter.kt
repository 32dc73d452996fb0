/*
 * Builds the concrete auth presenter by handing each of its twelve constructor arguments, in the
 * same order, to AuthPresenter. It adds no members, so login, registration, the token and profile
 * flow, and error handling all run exactly as AuthPresenter defines them.
 */
package app.auth

import android.accounts.AccountManager
import api.MultiRegionService
import api.PartnersService
import api.SourceWithErrorMapper
import api.UserService
import app.challenge.actions.PerformanceMonitor
import app.model.SessionManager
import app.remoteconfig.RemoteConfigReader
import app.storage.ConfigurationPreferences
import com.lorriro.rest.model.auth.UserAuth
import io.reactivex.Scheduler as p_2
import dagger.Lazy as a_2

/**
 * The parameter names differ from the base's. For example, settings fills authSource and
 * eventLogger fills userStore, so moving any argument changes which base property receives it.
 */
class DefaultAuthPresenter(
    settings: SourceWithErrorMapper,
    restClientUser: a_2<UserService>,
    restClientPartners: a_2<PartnersService>,
    userAuth: UserAuth,
    dataStore: ConfigurationPreferences,
    accountManager: AccountManager,
    mainScheduler: p_2,
    ioScheduler: p_2,
    eventLogger: SessionManager,
    performanceMonitor: PerformanceMonitor,
    restClientMultiRegion: a_2<MultiRegionService>,
    remoteConfigReader: RemoteConfigReader
) : AuthPresenter(settings,
                    restClientUser,
                    restClientPartners,
                    userAuth,
                    dataStore,
                    accountManager,
                    mainScheduler,
                    ioScheduler,
                    eventLogger,
                    performanceMonitor,
                    restClientMultiRegion,
                    remoteConfigReader)
