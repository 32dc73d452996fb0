package com.lorriro.rest.model.timeline.insight

import com.lorriro.rest.model.InvalidModelException
import com.lorriro.rest.model.timeline.Content
import com.google.gson.annotations.SerializedName as b_2

/**
 * Data model for insights data
 *
 * @property context Optional field for further detail for this insight
 * @property dataFormat The data format of the title and content
 * @property headLine The headline of this insight entry
 * @property message The message for this insight entry
 * @property metric The metric value of this entry
 * @property tip The tip for this insight
 */
data class InsightData(
    val context: Map<String, String> = HashMap(),
    @b_2("dataformat")
    val dataFormat: String,
    @b_2("headline")
    val headLine: String? = null,
    val message: String? = null,
    val metric: String? = null,
    val tip: String? = null
) : Content {

    /**
     * Only message is required. Headline, metric and tip may stay null, and the category argument
     * is ignored, so every category gets the same check.
     */
    @Throws(InvalidModelException::class)
    override fun validate(category: String) {
        if (message == null) throw InvalidModelException("message is null")
    }
}
