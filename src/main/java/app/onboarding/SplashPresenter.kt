package app.onboarding

import android.net.Uri
import api.ReferenceDataLoader
import api.UserService
import app.challenge.actions.ErrorReporter
import app.challenge.actions.PerformanceMonitor
import app.config.AppConfig
import app.model.AuthSession
import app.model.SessionManager
import app.model.SignOutManager as SessionManager2
import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import app.sensors.DeviceSensorsManager
import app.storage.ConfigurationPreferences
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.TraceType
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.configuration.enums.AccountType
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.me.OnboardingStatus
import dagger.Lazy as DependencyProvider
import io.reactivex.Scheduler
import io.reactivex.internal.operators.single.SingleTimer
import java.util.concurrent.TimeUnit
import org.threeten.bp.ZoneId

/**
 * Determines what screen the user should see next.
 */
class SplashPresenter(
        val uiScheduler: Scheduler,
        val ioScheduler: Scheduler,
        val errorReporter: ErrorReporter,
        val managerAnalytics: ManagerAnalytics,
        val remoteConfig: RemoteConfigReader,
        val managerDeviceSensors: DeviceSensorsManager,
        val managerLogout: SessionManager2,
        val loginManager: SessionManager,
        val restClientForInit: DependencyProvider<ReferenceDataLoader>,
        val restClientUser: DependencyProvider<UserService>,
        val managerStartup: AuthSession,
        val configuration: AppConfig,
        val managerPreferences: ConfigurationPreferences,
        val performanceMonitor: PerformanceMonitor,
        val entryPointManager: EntryPointManager
) : BasePresenter<SplashPresenter.SplashView>() {

    /**
     * Used to inform the [SplashView] which activity the user should see next.
     */
    fun navigateNext() {
        // A missing stored profile is treated the same as being logged out throughout this method.
        val loggedIn = managerStartup.isUserAuthAvailable()
        val profile = loginManager.getStoredProfile()

        // if user is not logged in and not returning to login flow ...
        if (!loggedIn || profile == null) {
            // Users returning to the login flow skip the plain login screen and fall through to
            // the eligibility check or showLogin below.
            if (!managerPreferences.onboardingPreferences.hasSeenMimeDor()) {
                view?.showLoginScreen()
                performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
                return
            }
        }

        // if user is not logged in or returning to login flow but still needs to go through eligibility check  ...
        if ((!loggedIn || profile == null) &&
                managerPreferences.onboardingPreferences.encryptedPrefs
                        .getString("key_eligibility_check_email", null) == null &&
                configuration.isAnalyticsEnabled()) {
            // Reached only when logged out, no eligibility email is stored and analytics is
            // enabled.
            view?.showEligibilityCheck()
            performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
            return
        }

        // if user is logged in ...
        if (loggedIn && profile != null) {
            // The logged-in gates run in a fixed order, and each one that is shown ends
            // navigation, so the first unmet step wins.
            if (profile.acceptedTAndCs == false) {
                // The label carries only the email's hashCode, not the address. For example, an
                // email of "a" gives "TERMS_AND_CONDITIONS_PROMPT:97". The hash can be negative.
                val pageLabel = EventLabel.TERMS_AND_CONDITIONS_PROMPT.name +
                        ":" + profile.email.hashCode()
                managerAnalytics.trackEvent(EventCategory.GLOBAL,
                        EventAction.PAGEVIEW, pageLabel)
                view?.showTermsAndConditions()
                performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
                return
            }

            if (profile.acceptedDataPrivacy == false) {
                val pageLabel = EventLabel.DATA_PRIVACY_POLICY.name +
                        ":" + profile.email.hashCode()
                managerAnalytics.trackEvent(EventCategory.GLOBAL,
                        EventAction.PAGEVIEW, pageLabel)
                view?.showDataPrivacyPolicy()
                performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
                return
            }

            if (profile.onboardingStatus == OnboardingStatus.INCOMPLETE) {
                view?.showOnboarding()
                performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
                return
            }

            // The prompt keeps showing until the device preferences record that the user has been
            // asked.
            if (!managerDeviceSensors.storage.onboardingPreferences.encryptedPrefs
                            .getBoolean("deviceTrackingHaveAsked", false)) {
                view?.showDeviceTrackingPrompt()
                performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
                return
            }

            // All gates have passed, so reference data is loaded next. InitialDataObserver
            // finishes navigation and stops the splash trace, which is why there is no stopTrace
            // here.
            addSubscription(restClientForInit.get()
                    .getInitialData(InitialDataObserver(this), ZoneId.systemDefault()))
            return
        }

        // Reached only when logged out but returning to the login flow with no eligibility check
        // due. The remote SSO flag overrides the configured account type.
        val accountType = if (remoteConfig.isSsoEnabled) AccountType.LOGIN_SSO else configuration.getAccountType()
        view?.showLogin(accountType)
        performanceMonitor.stopTrace(TraceType.SPLASH_DURATION)
    }

    /**
     * Shared failure path for the splash timer and initial data loading; it marks the session
     * inactive.
     */
    fun onErrorInitializing() {
        view?.showInitError()
        managerStartup.sessionActive = false
    }


    /**
     * Starts a timer so that the splash screen will show for at least a minimal amount of
     * time.
     */
    fun startSplashTimer() {
        performanceMonitor.startTrace(TraceType.SPLASH_DURATION)

        val profile = loginManager.getStoredProfile()
        // Remote config may leave out any level of this chain, and 1500 ms is used then.
        val splashDelay = remoteConfig
                .serverConfig.localConfig.model?.mimedor
                ?.dualBrandingDisplayTimeMillis ?: 1500L
        val isOrgDualBranded = profile?.organisation?.dualBranded ?: false
        val organisationLogoImgUrl = profile?.organisation?.image?.url220x220

        // if there's an organisation that's dual-branded, display the organisation's logo
        // when showing the splash screen
        if (isOrgDualBranded && !organisationLogoImgUrl.isNullOrEmpty()) {
            // The logo is shown only for a dual-branded organisation with a non-empty 220x220 URL.
            view?.showOrganisationLogo(organisationLogoImgUrl)
        }

        // The timer runs on ioScheduler, and the result is observed on uiScheduler because
        // navigateNext drives the view. A timer error shows the init error instead of navigating.
        addSubscription(SingleTimer(splashDelay, TimeUnit.MILLISECONDS, ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({ navigateNext() },
                        { onErrorInitializing() }))
    }


    /**
     * Callback interface to the View
     */
    interface SplashView {

        /**
         * Shows an organisation's logo from a specific image URL.
         */
        fun showOrganisationLogo(url: String)

        /**
         * Shows the logo.
         */
        fun showLogo(imagePathInCache: Uri?)

        /**
         * Shows the terms and conditions page.
         */
        fun showTermsAndConditions()

        /**
         * Shows the Data Privacy Policy.
         */
        fun showDataPrivacyPolicy()

        /**
         * Shows the onboarding activity.
         */
        fun showOnboarding()

        /**
         * Shows the Eligibility Checker screen to evaluate whether user is eligible to create
         * account.
         */
        fun showEligibilityCheck()

        /**
         * Shows the Login screen appropriate to the tenant environment.
         *
         * @param accountType The tenant settings for the account.
         */
        fun showLogin(accountType: AccountType)

        /**
         * Shows the default screen for a user.
         */
        fun showDefaultScreen()

        /**
         * Informs the user there was an initialization error.
         */
        fun showInitError()

        /**
         * Informs the user there's maintenance being performed on the server.
         */
        fun showMaintenance()

        /**
         * Informs the user there was an API communication error.
         */
        fun showApiError(exception: ResponseException)

        fun showAppSafetyWarning()

        /**
         * Shows the Login screen.
         */
        fun showLoginScreen()

        /**
         * Shows prompt asking user if they want to track their device using sensors.
         */
        fun showDeviceTrackingPrompt()

        /**
         * Shows the device/OS-specific permission requests prompts for given sensors.
         */
        fun showSensorPermissions()
    }
}
