/*
 * Holds one assessment question with its answers, mapping snake_case JSON keys to properties;
 * value is read under its own name.
 */
package com.lorriro.rest.model.assessments

import com.google.gson.annotations.SerializedName as b_2

data class QuestionAnswer(
    @b_2("icon_png")
    val iconPng: Any,
    @b_2("icon_svg")
    val iconSvg: Any,
    @b_2("question_id")
    val questionId: String,
    @b_2("question_subtitle")
    val questionSubtitle: String,
    @b_2("question_title")
    val questionTitle: String,
    @b_2("risk_value")
    val riskValue: Boolean,
    val value: List<String>
)
