/*
 * JSON paging state: the current page number and whether more pages exist.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Paging(
    @JsonFieldName("has_more") val hasMore: Boolean,
    @JsonFieldName("page") val page: Int
)
