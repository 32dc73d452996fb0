/*
 * Data model for one assessment with its questions and progress, where the JSON key
 * show_results_page fills showResultPage and redirect may be null.
 */
package com.lorriro.rest.model.assessments

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Assessment(
    val id: String,
    val type: String,
    val title: String,
    val subtitle: String,
    val questions: List<Question>,
    val progress: Progress,
    @JsonFieldName("show_results_page")
    val showResultPage: Boolean = false,
    val redirect: String?,
    val repeatable: Boolean,
)
