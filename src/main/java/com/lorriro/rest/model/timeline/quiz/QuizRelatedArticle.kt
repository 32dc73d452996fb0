package com.lorriro.rest.model.timeline.quiz

/**
 * Article related to a timeline quiz ([url]).
 */
data class QuizRelatedArticle(val url: String)
