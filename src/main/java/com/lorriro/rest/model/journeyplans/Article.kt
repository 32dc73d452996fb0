package com.lorriro.rest.model.journeyplans

/**
 * Article is a model representing relevant article for action that user needs to take.
 */
data class Article(
    val source: String = ""
)
