/*
 * One page of posts from a listing response, with its paging data.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class PostsList(
  @JsonFieldName("items")
  val items: List<Post>,
  @JsonFieldName("paging")
  val paging: Paging
)
