/*
 * Tracks the signed-in user through the profile stored in LoginPreferences and keeps push
 * registration and analytics in step with it. Every read of the stored profile also re-registers
 * the named user, so userId, isCurrentUser and isLoggedIn each trigger a push selection.
 * saveProfile resets the session before it stores the new profile.
 */
package app.model

import android.content.Context
import app.endpoint.EndpointSelector
import com.allianz.wellness.R
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.ManagerAnalytics.FirebaseUserProperties
import com.lorriro.rest.model.enterprise.challenge.User
import com.lorriro.rest.model.me.UserProfile
import app.manager.ConfigManager
import logging.Logger
import org.threeten.bp.ZoneOffset
import io.reactivex.disposables.CompositeDisposable as Disposables
import dagger.Lazy as a_2

class SessionManager(private val sessionPreferenceManager: LoginPreferences,
                     private val analytics: a_2<ManagerAnalytics>,
                     private val pushNotifications: PushNotificationsManager,
                     private val context: Context,
                     val serverConfig: ConfigManager,
                     private val networkConfig: EndpointSelector) {

    private val compositeDisposable= Disposables()
    /**
     * Returns null and registers nothing when no profile is stored.
     */
    fun getStoredProfile(): UserProfile? {
        return sessionPreferenceManager.userProfile?.also {
            registerNamedUser(it)
        }
    }

    val userId: Long?
        get() = getStoredProfile()?.id

    /**
     * With no stored profile, userId is null and the result is false for any user.
     */
    fun isCurrentUser(user: User): Boolean = userId == user.id.toLong()

    private fun registerNamedUser(profile: UserProfile){
        val namedUserProtocol = context.getString(R.string.airship_named_user_protocol)
        // Without namedUser, falls back to the id and the protocol string, e.g. id 42 gives "42:"
        // followed by that string.
        val namedUser: String = profile.namedUser ?: "${profile.id}:$namedUserProtocol"
        val endpoint: String = networkConfig.selectedEndpoint.displayName
        val currentURL: String = networkConfig.selectedEndpoint.apiUrl
        val detailsMap: HashMap<String, String?> = hashMapOf(
                "named user" to namedUser,
                "selected environment" to endpoint,
                "current api url" to currentURL)
        Logger.log("UA named user - $namedUser")
        pushNotifications.selected(namedUser)
    }

    fun logout() {
        sessionPreferenceManager.clear()
        pushNotifications.dismissed()
    }

    val isLoggedIn: Boolean
        get() = getStoredProfile() != null

    fun saveProfile(userProfile: UserProfile) {
        // Clears all stored preferences and dismisses push before the new user is stored and
        // selected, so nothing from a previous session remains.
        logout()

        sessionPreferenceManager.userProfile = userProfile
        // get() on the dagger Lazy supplies the ManagerAnalytics instance when it is first needed.
        analytics.get().firebaseAnalyticsWrapper.run {
                firebaseAnalytics.setUserProperty(FirebaseUserProperties.USER_JOIN_DATE.userProperty, userProfile.dateJoined.toInstant().toEpochMilli().toString())
                firebaseAnalytics.setUserProperty(FirebaseUserProperties.USER_JOURNEY.userProperty, userProfile.journeyFocus)
                // Sent only when present, as UTC midnight in epoch milliseconds, e.g. 1970-01-02
                // gives "86400000".
                userProfile.journeyDateJoined?.let { journeyJoinDate ->
                    firebaseAnalytics.setUserProperty(FirebaseUserProperties.USER_JOURNEY_START_DATE.userProperty, journeyJoinDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli().toString())
                }
                firebaseAnalytics.setUserProperty(FirebaseUserProperties.USER_LOCATION.userProperty, userProfile.location)
                firebaseAnalytics.setUserProperty(FirebaseUserProperties.USER_ONBOARDING_STATUS.userProperty, userProfile.onboardingStatus.status)
                firebaseAnalytics.setUserProperty(FirebaseUserProperties.USER_ORGANIZATION.userProperty, userProfile.organisation?.id)
                firebaseAnalytics.setUserProperty(FirebaseUserProperties.USER_TRACKER_COUNT.userProperty, userProfile.trackersCount.toString())
        }
        registerNamedUser(userProfile)
        // Config is fetched only for users with an organisation. Success is ignored, and an error
        // is only logged.
        userProfile.organisation?.let {
            compositeDisposable.add(serverConfig.fetchConfig(it.id)
                    .subscribe({ }, { throwable: Throwable -> Logger.log(throwable.localizedMessage) }))
        }
    }
}
