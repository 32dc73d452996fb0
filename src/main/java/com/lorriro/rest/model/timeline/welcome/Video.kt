/*
 * Carries a video id plus an optional url and user image.
 */
package com.lorriro.rest.model.timeline.welcome

import com.lorriro.rest.model.user.UserImage

data class Video(
    val id: String,
    val url: String? = null,
    val image: UserImage? = null
)
