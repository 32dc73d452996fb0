/*
 * Display data for a team; the badge list may be missing from the JSON and is then null, while the
 * strings are declared non-null.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as JsonFieldName

data class TeamContent(

    @JsonFieldName("badge_src")
    val badgeSrc: List<Image>?,

    @JsonFieldName("description")
    val description: String,

    @JsonFieldName("image_src")
    val imageSrc: String,

    @JsonFieldName("name")
    val name: String
)
