/*
 * An attachment on a post: a type string plus info kept as a raw JSON element whose shape this
 * class does not fix.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName
import com.google.gson.JsonElement as AppComponent

data class UploadedFile(
  @JsonFieldName("info")
  val info: AppComponent,
  @JsonFieldName("type")
  val type: String
)
