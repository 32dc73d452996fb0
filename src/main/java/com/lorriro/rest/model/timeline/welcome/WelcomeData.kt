package com.lorriro.rest.model.timeline.welcome

/**
 * The content of a welcome timeline entry: the video that introduces the app.
 */
data class WelcomeData(
    val video: Video? = null
)
    : com.lorriro.rest.model.timeline.Content {

    // Nothing to validate for a welcome entry.
    override fun validate(category: String) {
    }
}
