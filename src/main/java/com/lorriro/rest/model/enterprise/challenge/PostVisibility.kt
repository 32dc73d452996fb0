package com.lorriro.rest.model.enterprise.challenge

import json.JsonFieldName

/**
 * The lowercase wire values map onto these constants.
 */
enum class PostVisibility {
  @JsonFieldName("everyone")
  EVERYONE,

  @JsonFieldName("team")
  TEAM
}
