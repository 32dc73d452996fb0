/*
 * Sends each analytics event to Firebase Analytics and, unless its label is excluded, to the store
 * that the sync worker later uploads. trackEvent builds one ActivityLog per call. The stored copy
 * also carries a device id, while Firebase gets the category as event name with a single
 * action-to-label bundle entry. trackEventLabel and trackEventText both route through trackEvent,
 * and trackSignUp logs to Firebase only.
 */
package com.lorriro.analytics

import android.os.Bundle

import api.ConnectionCheck
import api.LorriroService as RestClient

import com.google.firebase.iid.FirebaseInstanceId
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.analytics.ActivityLog

import app.challenge.actions.AnalyticsStore
import app.challenge.actions.AnalyticsTracker

import app.config.AppConfig

import io.reactivex.Scheduler as p_2

import dagger.Lazy as a_2

class ManagerAnalytics(
	val store: AnalyticsStore,
	val connectionStateChecker: ConnectionCheck,
	val userId: String,
	val restClientLorriro: a_2<RestClient>,
	ioScheduler: p_2,
	val configuration: AppConfig,
	val firebaseAnalyticsWrapper: AnalyticsTracker
) {

	/**
	 * Each constant carries its Firebase user-property key as userProperty.
	 */
	enum class FirebaseUserProperties(val userProperty: String) {
		USER_JOIN_DATE("user_join_date"),
		USER_JOURNEY("user_journey"),
		USER_JOURNEY_START_DATE("user_journey_start_date"),
		USER_LOCATION("user_location"),
		USER_ONBOARDING_STATUS("user_onboarding_status"),
		USER_ORGANIZATION("user_organization"),
		USER_TRACKER_COUNT("user_tracker_count")
	}

	/**
	 * Each constant's type is the method value trackSignUp sends with the login event.
	 */
	enum class SignUpTypes(val type: String) {
		LORRIRO("acmehealth"),
		FACEBOOK("facebook"),
		APPLE("apple"),
		SSO("partner_sso")
	}

	/**
	 * Events with these labels still reach Firebase but are never queued for upload.
	 */
	private val excludedLabels = arrayOf(
			EventLabel.MIMEDOR_CHALLEGES,
			EventLabel.MIMEDOR_GETSTARTED,
			EventLabel.MIMEDOR_SLOGAN,
			EventLabel.MIMEDOR_TRACKER,
			EventLabel.MIMEDOR_VALUEPROP,
			EventLabel.MIMEDOR_LOGIN,
			EventLabel.MIMEDOR_SIGNUP,
			EventLabel.REGISTRATION_DOMAIN_VALIDATION,
			EventLabel.REGISTRATION_CONTINUE_VALIDATION
	)

	/**
	 * The "empty" label applies only when the argument is omitted; an explicit null label, as from
	 * trackEventText with null text, skips both Firebase and the store.
	 */
	fun trackEvent(category: EventCategory, action: EventAction, label: String? = "empty", extra: String? = null) {
		if (label != null) {
			val activityLog = ActivityLog(category.toString(), action.toString(), label, null, userId)
			// The stored copy also carries the Firebase instance id
			val storedLog = activityLog.copy(deviceId = FirebaseInstanceId.getInstance().id)
			// A free-text label with no entry in EventLabel.map gives null, which excludedLabels
			// does not contain, so that event is still stored.
			val enumEventLabel = EventLabel.map[storedLog.label]
			if (!excludedLabels.contains(enumEventLabel)) {
				store.record(storedLog)
			}
			val bundle = Bundle()
			// For example, action "tap" with label "save" gives one bundle entry tap=save, logged
			// under the category as event name.
			bundle.putString(activityLog.action, activityLog.label)
			firebaseAnalyticsWrapper.firebaseAnalytics.logEvent(activityLog
					.category, bundle)
			timber.log.Timber.i("Event tracked: %s", activityLog)
		}
	}

	fun trackSignUp(signUpTypes: SignUpTypes) {
		val method = signUpTypes.type
		val bundle = Bundle()
		bundle.putString("method", method)
		// Sign-ups are logged under the "login" event name, with the sign-up kind as method.
		firebaseAnalyticsWrapper.firebaseAnalytics.logEvent("login", bundle)
	}

	fun trackEventLabel(category: EventCategory, action: EventAction, label: EventLabel) {
		trackEvent(category, action, label.toString())
	}

	fun trackEventText(category: EventCategory, action: EventAction, text: String?) {
		trackEvent(category, action, text)
	}

}
