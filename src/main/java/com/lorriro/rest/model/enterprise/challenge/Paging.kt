package com.lorriro.rest.model.enterprise.challenge

import json.JsonFieldName

/**
 * Shared by the list wrappers; hasMore maps from JSON key has_more.
 */
data class Paging(
    @JsonFieldName("has_more") val hasMore: Boolean,
    @JsonFieldName("page") val page: Int
)
