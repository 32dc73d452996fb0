/*
 * Gson-mapped display content of a challenge, read from snake_case JSON keys; badgeSrc is the one
 * field declared nullable.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as JsonFieldName

data class ChallengeContent (
    @JsonFieldName("badge_src")val badgeSrc : List<Image>?,
    @JsonFieldName("description")val description : String,
    @JsonFieldName("image_src")val imageSrc : String,
    @JsonFieldName("title")val title : String
)
