/*
 * Wraps the articles that arrive under the JSON key results.
 */
package com.lorriro.rest.model.articles

data class ListArticleResponse(
    val results: List<Article>,
)
