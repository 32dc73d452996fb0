/*
 * Catalogue of analytics action labels, one enum constant per user or system action, grouped by
 * the feature or screen whose events use them. Code that turns an action into text through
 * toString gets the label, so renaming a constant leaves that text unchanged, while editing a
 * label changes it everywhere the constant is used.
 */
package com.lorriro.analytics.enums;

/**
 * Each constant wraps a fixed label; toString returns it while name() still returns the
 * identifier, so CLICK_DELETE.toString() is "click-delete" but CLICK_DELETE.name() is
 * "CLICK_DELETE".
 */
public enum EventAction {
	
	// General actionCategory
	CLICK("click"),
	CLICK_DELETE("click-delete"),
	CLICK_SAVE("click-save"),
	CLICK_UPLOAD("click-upload"),
	CLICK_OPTIONS("click-options"),
	CLICK_CONNECT("click-connect"),

	/**
	 * Network labels are abbreviated unevenly: SHARE_FACEBOOK gives "share-fb" while SHARE_TWITTER
	 * gives "share-twitter", so a label cannot be derived from its constant's name.
	 */
	SHARE_EMAIL("share-email"),
	SHARE_FACEBOOK("share-fb"),
	SHARE_TWITTER("share-twitter"),

	SHARE("share"),
	SHARE_MESSAGE("share-message"),
	SHARE_HIDE("share-hide"),
	SHARE_ROUTE("share-route"),

	PAGEVIEW("pageview"),
	CLICK_PUSH_NOTIF("click-push-notifications"),

	// Push Notification actionCategory
	RECEIVED("received"),
	/**
	 * Push labels mix separators: RESPOND_OPEN yields "respond_open" with an underscore, unlike
	 * the hyphens used elsewhere.
	 */
	DISMISSED("dismissed"),
	RESPOND_OPEN("respond_open"),

	// Challenge actionCategory
	JOIN_BUTTON_BOTTOM("join-button-bottom"),
	JOIN_BUTTON_TOP("join-button-top"),
	JOIN_PAGE_SETTINGS("join-page-settings"),
	LEAVE_PAGE_SETTINGS("leave-page-settings"),
	UNSUBSCRIBE_SETTINGS("unsubscribe-settings"),
	JOIN("join"),
	/**
	 * LEAVE maps to "leave-challenge", while its counterpart JOIN maps to the plain "join".
	 */
	LEAVE("leave-challenge"),
	SHOW_HISTORY("show-history"),
	SHOW_CHALLENGE_DETAILS("show-challenge-details"),

    // Action Plan actionCategory
    ACTION_PLAN_HABIT_DESCRIPTION("habit-description"),
    /**
     * The action-plan labels drop the ACTION_PLAN prefix, e.g. ACTION_PLAN_HABIT_COMPLETE gives
     * "habit-complete".
     */
    ACTION_PLAN_HABIT_COMPLETE("habit-complete"),
	ACTION_PLAN_HABIT_NOT_COMPLETE("habit-not-complete"),
	ACTION_PLAN_LEVEL_RESET_LEVEL_COMPLETE("level-reset-level-complete"),
	ACTION_PLAN_LEVEL_RESET_LEVEL_ELAPSED("level-reset-level-elapsed"),
	ACTION_PLAN_LEVEL_RESET_PAGE_SETTINGS("level-reset-page-settings"),
	ACTION_PLAN_LEVEL_RESET_ACTION_PLAN_COMPLETE("level-reset-action-plan-complete"),
	ACTION_PLAN_LEVEL_SKIP("level-skip"),
	ACTION_PLAN_LEVEL_SKIP_LEVEL_ELAPSED("level-skip-level-elapsed"),

	// Benefits
	SCORE_BENEFITS_CLICK("benefits-click"),
	COLLAPSE_MAP("collapse-map"),
	EXPAND_MAP("expand-map"),

	// Page Timeline
	TIMELINE_PAGE_LIKE("like-page-timeline"),
	/**
	 * Timeline labels put the verb first and the screen last, reversing the constant's word order:
	 * TIMELINE_PAGE_UNLIKE gives "unlike-page-timeline".
	 */
	TIMELINE_PAGE_UNLIKE("unlike-page-timeline"),
	TIMELINE_PAGE_MAKE_PRIVATE("make-private-page-timeline"),
	TIMELINE_PAGE_MAKE_PUBLIC("make-public-page-timeline"),
	TIMELINE_PAGE_REPOST("repost-page-timeline"),

	// Timeline Entry Page
	TIMELINE_ENTRY_PAGE_LIKE("like-page-timeline-entry"),
	TIMELINE_ENTRY_PAGE_UNLIKE("unlike-page-timeline-entry"),
	TIMELINE_ENTRY_PAGE_MAKE_PRIVATE("make-private-page-timeline-entry"),
	TIMELINE_ENTRY_PAGE_MAKE_PUBLIC("make-public-page-timeline-entry"),
	TIMELINE_ENTRY_PAGE_REPOST("repost-page-timeline-entry"),

	// Timeline filter
	TIMELINE_FILTER_CLICK("filter-click"),

	// Timeline card
	TIMELINE_CLICK_CARD_OPTIONS("click-card-options"),

	// Comment
	COMMENT_REPORT("comment-report"),
	COMMENT_DELETE("comment-delete"),
	COMMENT_USERNAME("comment-username"),
	COMMENT_BOX("comment-box"),
	COMMENT_SUBMIT("comment-submit"),
	COMMENT_LOAD_MORE("comment-load-more"),

	// Add/Edit/Delete
	TRACKER_BUY_DEVICE("buy-device"),
	TRACKER_GET_APP("get-app"),
	TRACKER_REPAIR("repair"),
	TRACKER_USING_PRODUCT("using-product"),
	TRACKER_NOT_USING_PRODUCT("not-using-product"),
	/**
	 * WIDGET_DELETE and WIDGET_SAVE carry the bare "delete" and "save", distinct from the
	 * "click-delete" and "click-save" of CLICK_DELETE and CLICK_SAVE.
	 */
	WIDGET_DELETE("delete"),
	WIDGET_SAVE("save"),

	// Me Widget
	WIDGET_LINK_PAGE_SETTINGS("link-page-me-widget-settings"),
	WIDGET_LINK_PAGE_TRACKER_DETAILS("link-page-tracker-detail"),
	WIDGET_UNLINK_PAGE_SETTINGS("unlink-page-me-widget-settings"),
	WIDGET_UNLINK_PAGE_TRACKER_DETAILS("unlink-page-tracker-detail"),
	WIDGET_CHANGE_VIZ_BAR("change-viz-bar"),

	// Relations
	RELATIONS_ACCEPT_FOLLOW_REQUEST("accept-follow-request-page-me-follow-requests"),
	RELATIONS_IGNORE_FOLLOW_REQUEST("ignore-follow-request-page-me-follow-requests"),
	RELATIONS_CANCEL_PENDING_FOLLOW_REQUEST("cancel-follow-request"),
	RELATIONS_FOLLOW_PAGE_DISCOVER_FIND_FRIENDS("follow-page-discover-find-friends"),
	RELATIONS_UNFOLLOW_PAGE_DISCOVER_FIND_FRIENDS("unfollow-page-discover-find-friends"),
	RELATIONS_FOLLOW_PAGE_FOLLOWING("follow-page-me-following"),
	RELATIONS_UNFOLLOW_PAGE_FOLLOWING("unfollow-page-me-following"),
	RELATIONS_FOLLOW_PAGE_FOLLOWERS("follow-page-me-followers"),
	RELATIONS_UNFOLLOW_PAGE_FOLLOWERS("unfollow-page-me-followers"),
	RELATIONS_FOLLOW_SOCIAL_PROFILE("follow-page-social-profile"),
	RELATIONS_UNFOLLOW_SOCIAL_PROFILE("unfollow-page-social-profile"),
	RELATIONS_BLOCK_PERSON("block-person-page-social-profile"),

	// Feedback
	FEEDBACK_YES("feedback-yes"),
	FEEDBACK_NO("feedback-no"),
	FEEDBACK_INACCURATE("feedback-inaccurate"),
	FEEDBACK_REDUNDANT("feedback-redundant"),
	FEEDBACK_INAPPROPRIATE("feedback-inappropriate"),
	FEEDBACK_NOT_INTERESTING("feedback-not-interesting"),
	FEEDBACK_GIVE_DETAILED("feedback-give-detailed"),

	// Quiz
	QUIZ_LEARN_MORE("quiz-learn-more"),

	// Onboarding
	SKIP("skip"),
	NEXT("next"),

	REGISTER("register"),
	LOGIN("login"),
	SSO("sso"),
	CLICK_RESET_PASSWORD("click-reset-password"),
	REMINDER_SUGGESTION("reminder-suggestion"),
	RATING_SUGGESTION("rating-suggestion"),
	
	// In-app feedback cloud
	FEEDBACK_CLOUD_ADD_POSITIVE("feedback-cloud-add-positive"),
	FEEDBACK_CLOUD_REMOVE_POSITIVE("feedback-cloud-remove-positive"),
	FEEDBACK_CLOUD_ADD_NEGATIVE("feedback-cloud-add-negative"),
	FEEDBACK_CLOUD_REMOVE_NEGATIVE("feedback-cloud-remove-negative"),
	FEEDBACK_CLOUD_CANCEL("feedback-cloud-cancel"),
	FEEDBACK_CLOUD_CONFIRM("feedback-cloud-confirm"),

	// Reminders
	REMINDER_SET("reminder-set"),
	REMINDER_SET_CANCEL("reminder-set-cancel"),
	REMINDER_SET_CUSTOM("reminder-set-custom"),
	REMINDER_DELETE("reminder-delete"),
	REMINDER_DELETE_CANCEL("reminder-delete-cancel"),
	REMINDER_DELETE_CONFIRM("reminder-delete-confirm"),
	
	//Assessment
	ASSESSMENT_START("start"),
	/**
	 * Assessment labels are the bare verbs "start" and "submit", with no feature prefix in the
	 * text.
	 */
	ASSESSMENT_SUBMIT("submit"),

	// Challenge views
	VIEW_CHALLENGE_PARTICIPANTS("view-challenge-participants"),
	VIEW_CHALLENGE_LEADERBOARD("view-challenge-leaderboard"),
	/**
	 * VIEW_CHALLENGE_POSTS uses the past tense "viewed-challenge-posts", and
	 * VIEW_CHALLENGE_TRACKERS leaves out the challenge part ("view-trackers"), unlike the other
	 * challenge views.
	 */
	VIEW_CHALLENGE_POSTS("viewed-challenge-posts"),
	VIEW_CHALLENGE_TRACKERS("view-trackers"),
	VIEW_CHALLENGE_MORE_INFO("view-challenge-more-info"),
	VIEW_CHALLENGE_TEAMS("view-challenge-teams");
	
	/**
	 * Holds the label returned by toString; it is separate from Enum.name(), which stays the
	 * constant's identifier.
	 */
	private final String name;

	private EventAction(String name) {
		this.name = name;
	}
	
	/**
	 * Overriding Enum.toString makes string concatenation and String.valueOf yield the label, e.g.
	 * "" + SHARE gives "share".
	 */
	public String toString() {
		return name;
	}
}
