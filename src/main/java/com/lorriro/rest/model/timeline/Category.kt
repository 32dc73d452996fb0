/*
 * Lists timeline categories, each paired with the lowercase, hyphenated string held in value, such
 * as "first-time-experience" for FIRST_TIME_EXPERIENCE.
 */
package com.lorriro.rest.model.timeline

enum class Category(val value: String) {
    CHANNEL("channel"),
    /**
     * Names and strings do not always line up: DATA_POINT maps to "datapoint", with no hyphen.
     */
    DATA_POINT("datapoint"),
    INSIGHT("insight"),
    FACT("fact"),
    FIRST_TIME_EXPERIENCE("first-time-experience"),
    METRIC_SUMMARY_BASIC("metric-summary-basic"),
    METRIC_SUMMARY_FOOD("metric-summary-food"),
    /**
     * TOD stands for "timeofday" here, so any lookup by string must compare against value rather
     * than name.
     */
    METRIC_SUMMARY_TOD("metric-summary-timeofday"),
    CHALLENGE_JOIN("challenge-join"),
    CHALLENGE_OVERTAKEN("challenge-overtaken"),
    CHALLENGE_OVERTAKEN_BY("challenge-overtaken-by"),
    CHALLENGE_ROUND_END("challenge-round-end"),
    CHALLENGE_ROUND_METRIC("challenge-round-metric"),
    CHALLENGE_ROUND_SUMMARY("challenge-round-summary"),
    ACTION_PLAN_COMPLETE("action-plan-complete"),
    ACTION_PLAN_FIRST_TASK_COMPLETE("action-plan-first-task-complete"),
    ACTION_PLAN_LEVEL_COMPLETE("action-plan-level-complete"),
    ACTION_PLAN_HABIT_COMPLETE("action-plan-habit-complete"),
    ACTION_PLAN_SUMMARY("action-plan-summary"),
    QUIZ("quiz"),
    QUESTIONNAIRE("questionnaire"),
    JOURNEY_PLAN_TODO("journey-plan-todo"),
    JOURNEY_PLAN_DONE("journey-plan-done"),
    SCORE_DECREASE("score-decrease"),
    SCORE_INCREASE("score-increase"),
    SCORE_LEVEL_UP("score-level-up"),
    REPOST("repost"),
    WELCOME("welcome")
}
