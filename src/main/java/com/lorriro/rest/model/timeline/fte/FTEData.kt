package com.lorriro.rest.model.timeline.fte

import com.google.gson.annotations.SerializedName as b_2

/**
 * Data model for the first time experience data
 *
 * @property heading The text for the headline
 * @property message The text message
 * @property ctaText The text for the call-to-action button
 * @property progress The progress for the progress bar
 * @property category The category this first time experience data belongs to
 */
data class FTEData(
    val heading: String,
    val message: String,
    @b_2("cta_text")
    val ctaText: String,
    val progress: Float,
    val category: String
)
