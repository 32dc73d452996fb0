/*
 * Gson-mapped record of a completed assessment: the completion time as a ZonedDateTime, the
 * thank-you page content and recommended articles, and the given answers, with snake_case JSON
 * keys renamed.
 */
package com.lorriro.rest.model.assessments

import com.lorriro.rest.model.articles.Article

import org.threeten.bp.ZonedDateTime

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Progress(
    @JsonFieldName("date_completed")
    val dateCompleted: ZonedDateTime,
    @JsonFieldName("thanks_page_subtitle")
    val thanksPageSubtitle: String,
    @JsonFieldName("thanks_page_text_mobile")
    val thanksPageTextMobile: ThanksPageTextMobile,
    @JsonFieldName("thanks_page_recommended_articles")
    val thanksPageRecommendedArticles: List<Article>,
    val answers: List<QuestionAnswer>
)
