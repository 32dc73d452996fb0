/*
 * Who may see a post, mapped from lowercase JSON strings.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

enum class PostVisibility {
  @JsonFieldName("everyone")
  EVERYONE,

  @JsonFieldName("team")
  TEAM
}
