/*
 * One JSON page of User items, with Paging marking whether more follow.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class LikerList(
    @JsonFieldName("items") val items: List<User>,
    @JsonFieldName("paging") val paging: Paging
)
