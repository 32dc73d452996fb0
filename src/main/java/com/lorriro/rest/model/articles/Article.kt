/*
 * Data model for one article parsed by Gson, where the JSON key readable_provider fills
 * readableProvider and every field but title is optional or defaulted.
 */
package com.lorriro.rest.model.articles

import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as JsonFieldName

data class Article(
    val title: String,
    @JsonFieldName("readable_provider")
    val readableProvider: String? = null,
    val id: String? = null,
    val source: String? = null,
    val image: List<Image>? = emptyList(),
    val isHosted: Boolean = false,
)
