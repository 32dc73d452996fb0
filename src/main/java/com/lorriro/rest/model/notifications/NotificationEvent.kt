/*
 * Holds the string keys that identify notification events and maps each key to an enum constant.
 * The companion object gives a reverse lookup from a received key back to its constant. Constants
 * ending in a dot are prefixes that group keys, for example "challenge.join" starts with
 * CHALLENGE_EVENT_GROUP. Lookups match the whole key exactly, so a prefix alone never resolves to
 * a constant.
 */
package com.lorriro.rest.model.notifications

const val ACTION_CHECK_HABIT = "check_habit"
/**
 * Every ACTION_PLAN_* key starts with this prefix, including "action_plan.auto_sync_habit", except
 * ACTION_PLAN_USER_JOINED and ACTION_PLAN_USER_NOT_JOINED, whose keys begin with "new_you_".
 */
const val ACTION_PLAN_EVENT_GROUP = "action_plan."
const val CHALLENGE_EVENT_GROUP = "challenge."
private const val JOURNEY_ACTION_CHECK = "journey_action_check"
private const val JOURNEY_V2_START = "journey_v2_start"
/**
 * This value is a prefix of the three numbered keys, e.g. "reminder.action_plan.check_habit_2",
 * and itself starts with REMINDER_EVENT_GROUP.
 */
const val REMINDER_ACTION_PLAN_CHECK_HABIT = "reminder.action_plan.check_habit"
/**
 * Grouping by this prefix differs from grouping by constant name: HEALTH_RISK_ASSESSMENT's key
 * starts with "reminder.", while REMINDER_ASSESSMENT_TAKE's key "take-assessment-reminder" does
 * not.
 */
const val REMINDER_EVENT_GROUP = "reminder."
/**
 * This value is a prefix of REMINDER_JOURNEY_ACTION_CHECK_1 to _3, whose keys add "_1" to "_3".
 */
const val REMINDER_JOURNEY_ACTION_CHECK = "reminder.journey_action_check"
private const val SOCIAL = "social."

/**
 * Each key is the wire string, and keys must stay unique because the lookup map keeps only one
 * constant per key. Constant names do not always echo their keys, e.g.
 * ACTION_PLAN_AUTO_CHECK_OFF_HABIT is "action_plan.auto_sync_habit".
 */
enum class NotificationEvent(val key: String) {

    // CHALLENGE
    CHALLENGE_JOIN("challenge.join"),
    CHALLENGE_NO_TRACKER(
        "challenge.no_tracker"
    ),
    CHALLENGE_CLOSE_BEHIND(
        "challenge.close_behind"
    ),
    CHALLENGE_CLOSE_AHEAD(
        "challenge.close_ahead"
    ),
    CHALLENGE_OVERTAKEN_BY(
        "challenge.overtaken_by"
    ),
    CHALLENGE_OVERTAKEN(
        "challenge.overtaken"
    ),
    CHALLENGE_ROUND_RUNNER_UP(
        "challenge.round_runner_up"
    ),
    CHALLENGE_ROUND_WINNER(
        "challenge.round_winner"
    ),

    // ACTION PLAN
    ACTION_PLAN_SUGGESTED(
        "action_plan.onboarding_suggested"
    ),
    ACTION_PLAN_RECOMMENDATION(
        "action_plan.recommendation"
    ),
    ACTION_PLAN_GOOD_START(
        "action_plan.good_start"
    ),
    ACTION_PLAN_CLOSE_END(
        "action_plan.close_to_end"
    ),
    ACTION_PLAN_NEXT_LEVEL_REMINDER("action_plan.next_level_reminder"),
    ACTION_PLAN_LAZY_START(
        "action_plan.lazy_start"
    ),
    ACTION_PLAN_LAZY_MID(
        "action_plan.lazy_mid"
    ),
    ACTION_PLAN_LAZY_END(
        "action_plan.lazy_end"
    ),
    ACTION_PLAN_GOAL_ACHIEVED(
        "action_plan.goal_achieved"
    ),
    ACTION_PLAN_AUTO_CHECK_OFF_HABIT(
        "action_plan.auto_sync_habit"
    ),
    ACTION_PLAN_DEFERRED_START(
            "action_plan.deferred_start"
    ),
    ACTIION_PLAN_COMPLETE("action_plan.complete"),

    // USER START ACTION PLAN
    ACTION_PLAN_USER_JOINED("new_you_active_plan"),
    ACTION_PLAN_USER_NOT_JOINED("new_you_new_action_plan"),

    // Check pregnancy plan
    CHECK_PREGNANCY_PLAN("check-pregnancy-plan"),

    // REMINDERS
    REMINDER_INSIGHT("reminder.insight"),
    REMINDER_SCORE("reminder.score"),
    REMINDER_CONNECT_TRACKER("reminder.connect_tracker"),
    REMINDER_CHECK_DASHBOARD("reminder.check_dashboard"),
    REMINDER_SET_A_GOAL("reminder.set_a_goal"),
    REMINDER_START_ACTION_PLAN("reminder.start_action_plan"),
    REMINDER_START_TRACKING("reminder.start_tracking"),
    REMINDER_JOURNEY_ACTION_CHECK_1(
        "reminder.journey_action_check_1"
    ),
    REMINDER_JOURNEY_ACTION_CHECK_2(
        "reminder.journey_action_check_2"
    ),
    REMINDER_JOURNEY_ACTION_CHECK_3(
        "reminder.journey_action_check_3"
    ),
    REMINDER_ACTION_PLAN_CHECK_HABIT_1(
        "reminder.action_plan.check_habit_1"
    ),
    REMINDER_ACTION_PLAN_CHECK_HABIT_2(
        "reminder.action_plan.check_habit_2"
    ),
    REMINDER_ACTION_PLAN_CHECK_HABIT_3(
        "reminder.action_plan.check_habit_3"
    ),

    /**
     * These checkoff constants carry "journey_v2_start" keys, so a lookup of
     * "reminder.journey_v2_start_1" returns REMINDER_CHECKOFF_HABIT_1.
     */
    REMINDER_CHECKOFF_HABIT_1(
            "reminder.journey_v2_start_1"
    ),
    REMINDER_CHECKOFF_HABIT_2(
            "reminder.journey_v2_start_2"
    ),

    // SOCIAL
    SOCIAL_SUMMARY(
        "social.challenge.summary"
    ),

    // ASSESSMENT NOTIFICATION
    REMINDER_ASSESSMENT_TAKE("take-assessment-reminder"),

    // v2 journey habit progress reminder
    REMINDER_JOURNEY_HABIT_PROGRESS("reminder.journey_v2_habit_progress_"),

    // v2 journey regenerate reminder
    REMINDER_JOURNEY_REGENERATE("reminder.journey_v2_regenerate_"),

    // other types
    COMMENT("comment"),
    FOLLOW("follow"),
    FOLLOW_REQUEST("follow_request"),
    FOLLOW_REQUEST_ACCEPTED("follow_request_accepted"),
    LIKE("like"),
    SHARE("share"),
    SYNC_ERROR("sync_error"),
    SYSTEM("system"),
    HOW_IS_YOUR_BABY("how-is-your-baby"),

    // assessment
    ASSESSMENT_TAKE("take-assessment"),
    ASSESSMENT_PREGNANCY_START("pregnancy-start-assessment"),

    // health risk assessment
    HEALTH_RISK_ASSESSMENT("reminder.health_risk_assessment");

    companion object {
        /**
         * The map is built once, when the companion object is first used. If two constants shared
         * a key, associateBy would keep the later one.
         */
        private val map = values().associateBy { it.key }
        /**
         * The lookup is an exact, case-sensitive match that returns null for any unknown key:
         * "challenge.join" gives CHALLENGE_JOIN, but "Challenge.join" gives null. Keys ending in
         * "_", such as "reminder.journey_v2_regenerate_", only match that exact string.
         */
        fun fromString(type: String) = map[type]
    }

}
