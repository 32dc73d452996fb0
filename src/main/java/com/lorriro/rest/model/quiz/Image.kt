/*
 * Gson model holding one optional image string under the "1000x500" JSON key.
 */
package com.lorriro.rest.model.quiz

import com.google.gson.annotations.SerializedName as JsonFieldName

@Suppress("PropertyName")
data class Image(
    @field:JsonFieldName("1000x500") val image1000x500: String? = null
)
