/*
 * Keeps every analytics label the app sends as an enum constant, each holding the text that is
 * actually sent. create joins a label to its value, forAssessment builds assessment labels from an
 * id and a value, and map turns a sent text back into its constant.
 */
package com.lorriro.analytics.enums

/**
 * Analytics labels. toString returns the label text, not the constant name; the labels that take a
 * value (a challenge id, a page url) end with the ':' that joins it.
 */
enum class EventLabel(private val label: String) {
    /**
     * Each constant's text is unique, so every text maps back to exactly one constant.
     */
    ACTIONPLAN_CHECK_EVENT("actionplan-check-event"),
    ACTIONPLAN_CREATE("actionplan-create"),
    ACTIONPLAN_FIND_OUT_WHY("actionplan-find-out-why"),
    ACTIONPLAN_HABIT_LIST("actionplan-habit-list"),
    ACTIONPLAN_RETAKE_ASSESSMENT("actionplan-retake-assessment"),
    ACTIONPLAN_SETUP("actionplan-setup"),
    ACTION_CLOSE("action-close"),
    ACTION_CONNECT_TRACKER("action-connect-tracker"),
    ACTION_DAY_PROGRESS("action-day-progress"),
    ACTION_DISMISS("action-dismiss"),
    ACTION_FAQ("action-faq"),
    ACTION_GO_TO_TRACKERS_SCREEN("action-go-to-trackers-screen"),
    ACTION_HISTORY("action-history"),
    ACTION_INFO("action-info"),
    ACTION_KNOW_MORE("action-know-more"),
    ACTION_SEE_MORE("action-see-more"),
    ALLOW_LOCATION("allow-location"),
    BACKFILL_CHECK("backfill-check"),
    BACKFILL_OPEN("backfill-open"),
    BACKFILL_SAVE("backfill-save"),
    BACKFILL_UNCHECK("backfill-uncheck"),
    BIRTHDAY("birthday"),
    CAROUSEL("carousel"),
    COACH_DISMISS_MANUAL("coach-dismiss-manual"),
    DATA_PRIVACY_POLICY("data-privacy-policy"),
    DENY_LOCATION("deny-location"),
    DESCRIPTION_COLLAPSE("description-collapse"),
    DESCRIPTION_EXPAND("description-expand"),
    DETAILS("details"),
    DIABETES_MANAGEMENT("diabetes-management"),
    DUE_DATE("due-date"),
    DUE_DATE_ESTIMATE("due-date-estimate"),
    FAQS("faqs"),
    FORGOTTEN_PASSWORD("forgotten-password"),
    GENDER("gender"),
    HABIT_CHANGE("habit-change"),
    HABIT_CHECKOFF("habit-checkoff"),
    HABIT_COMMIT("habit-commit"),
    HABIT_DISMISS("habit-dismiss"),
    HABIT_NEXT("habit-next"),
    HABIT_PREV("habit-prev"),
    HABIT_UNLOCK("habit-unlock"),
    HEIGHT("height"),
    /**
     * create(LABEL_CHALLENGE_DETAILS, "12") gives "challenge-details:12"; the colon here is the
     * only thing that separates label and value.
     */
    LABEL_CHALLENGE_DETAILS("challenge-details:"),
    LABEL_CHALLENGE_LIST("challenge-list:"),
    LIBRARY("library"),
    LOCATION("location"),
    LOG_IN("log-in"),
    MIMEDOR_CHALLEGES("mimedor-challenges"),
    MIMEDOR_GETSTARTED("mimedor-getstarted"),
    MIMEDOR_LOGIN("mimedor-login"),
    MIMEDOR_SIGNUP("mimedor-signup"),
    MIMEDOR_SLOGAN("mimedor-slogan"),
    MIMEDOR_TRACKER("mimedor-tracker"),
    MIMEDOR_VALUEPROP("mimedor-valueprop"),
    MOTIVATION("motivation"),
    NAME("name"),
    NOTIFICATIONS("notifications"),
    ONBOARDING("onboarding"),
    /**
     * create(PAGE_URL, "/faq") gives "page-url:/faq".
     */
    PAGE_URL("page-url:"),
    PRIVACY("privacy"),
    PROFILE("profile"),
    REGISTRATION_CONTINUE_VALIDATION("registration-continue-validation"),
    REGISTRATION_DOMAIN_VALIDATION("registration-domain-validation"),
    REWARDS_OUTER_TITLE("rewards-outer-title"),
    SIGN_UP("sign-up"),
    SMOKING_MANAGEMENT("smoking-management"),
    SUPPORT("support"),
    TERMS("terms"),
    TERMS_AND_CONDITIONS_PROMPT("terms-and-conditions-prompt"),
    TIMELINE("timeline:"),
    WEIGHT("weight"),
    YOUR_PROGRESS("your-progress");

    /**
     * Analytics and map both use this text, so renaming a constant leaves what is sent unchanged,
     * but changing its text changes both.
     */
    override fun toString(): String = label

    /**
     * create adds no separator of its own: create(PROFILE, "7") gives "profile7", so a value
     * should only follow a label that ends with ':'.
     */
    companion object {
        /** Each label by its text. */
        @JvmField
        val map: Map<String, EventLabel> = values().associateBy { it.toString() }

        /** A label with its value, such as a challenge id: "challenge-details:12". */
        @JvmStatic
        fun create(label: EventLabel, value: String): String = label.toString() + value

        /** An assessment's label: its id, then what was seen or answered in it. */
        @JvmStatic
        fun forAssessment(assessmentId: String, value: String): String = "assessment:$assessmentId:$value"
    }
}
