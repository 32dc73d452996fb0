/*
 * Challenge settings from JSON; allow_wall_posts maps to postsAllowed here.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ChallengeMeta(
    @JsonFieldName("allow_wall_posts") val postsAllowed: Boolean
)
