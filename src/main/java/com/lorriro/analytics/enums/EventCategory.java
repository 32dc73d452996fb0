/*
 * Analytics category labels, one constant per feature or screen area; toString returns the label,
 * e.g. HEALTH_GUIDE gives "health-guide".
 */
package com.lorriro.analytics.enums;

public enum EventCategory {
	
	ARTICLE("article"),
	ASSESSMENT("assessment"),
	CHALLENGE("challenge"),
	HEALTH_GUIDE("health-guide"),
	GLOBAL("global"),
	HELP("help"),
	INSIGHT("insight"),
	ME_LOG_DATA("me-log-data"),
	ME_EDIT_DATA("me-edit-data"),
	ONBOARDING("onboarding"),
	MIMEDOR("mimedor"),
    ACTION_PLAN("action-plan"),
	QUIZ("quiz"),
    DAP("dynamic-action-plan"),
	SCORE("score"),
	SETTINGS("settings"),
	SOCIAL("social"),
	TIMELINE("timeline"),
	TRACKER("tracker"),
	WIDGET("widget"),
	DATAPOINT("datapoint"),
	METRIC_SUMMARY("metric-summary"),
	FACT("fact"),
	GOALS("goals"),
	VIDEO("video"),
	NOTIFICATIONS("notifications"),
	NOTIFICATIONS_PUSH("notifications-push"),
	ORIENTATION("orientation"),
    PROGRESS("progress"),
    /**
     * Label style varies: JOURNEY_PLAN and the WEEKLY_TARGET group use underscores, DAP expands to
     * "dynamic-action-plan" and YOURPLAN to "your-plan", so labels cannot be derived from constant
     * names.
     */
    JOURNEY_PLAN("journey_plan"),
    APOLLO("apollo"),
    SHORTCUT("shortcut"),
	REWARDS("rewards"),
    YOURPLAN("your-plan"),
    CALLENO("calleno"),
    REGISTRATION("registration"),
	WEEKLY_TARGET("weekly_target"),
    WEEKLY_TARGET_HOME("weekly_target_home"),
    WEEKLY_TARGET_DETAIL("weekly_target_detail"),
	LIBRARY("library"),
	TOPIC("topic");
	
	private final String name;

	private EventCategory(String name) {
		this.name = name;
	}
	
	public String toString() {
		return name;
	}
}
