package com.lorriro.rest.model.timeline.welcome

/**
 * The content of a welcome timeline entry: the video that introduces the app.
 */
data class WelcomeData(
    val video: Video? = null
)
