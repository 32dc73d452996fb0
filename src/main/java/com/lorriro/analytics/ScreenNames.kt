/*
 * Groups the app's screen names by area into nested enums, each constant carrying its screen-name
 * string as property.
 */
package com.lorriro.analytics

object ScreenNames {

	enum class Trackers(val property: String) {
		LIST("TrackerList"),
		HELP("TrackerHelp")
	}

	enum class Target(val property: String) {
		LIST("TargetList"),
		DETAIL("TargetDetail"),
		ALL_DATA("TargetAllData"),
		SET_GOAL("TargetSetGoal"),
		LOG_DATA("TargetLogData")
	}

	/**
	 * Detail and posts screens each come in individual and team variants, besides the general
	 * detail screen.
	 */
	enum class Challenges(val property: String) {
		LIST("ChallengeList"),
		DETAIL("ChallengeDetail"),
		LEADERBOARD("ChallengeLeaderBoard"),
		DETAILIND("ChallengeDetailInd"),
		DETAILTEAM("ChallengeDetailTeam"),
		POSTSIND("ChallengePostsInd"),
		POSTSTEAM("ChallengePostsTeam")

	}

	enum class PelteRio(val property: String) {
		DETAILS("PelteRioDetails"),
		HISTORY("PelteRioHistory")
	}

	/**
	 * SETTINGS names the top-level settings screen; the other names extend its Setting prefix.
	 */
	enum class Settings(val property: String) {
		SETTINGS("Setting"),
		USER_PROFILE("SettingUserProfile"),
		DATA_PREFERENCE("SettingDataPreference"),
		SECURITY_PRIVACY("SettingSecurityPrivacy"),
		NOTIFICATION("SettingNotification")
	}

	enum class Assessments(val property: String) {
		QUESTION("AssessmentQuestion"),
		RESULT_HRA("AssessmentResultHRA")
	}

	enum class Rewards(val property: String) {
		LIST("RewardList"),
		DETAIL("RewardDetail")
	}

	enum class Onboarding(val property: String) {
		USER_DETAILS("OnboardingUserDetails")
	}

	/**
	 * The single library screen is named "Topic", without the area prefix the other groups use.
	 */
	enum class Library(val property: String) {
		TOPIC("Topic")
	}

}
