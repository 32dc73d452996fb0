package com.lorriro.feature.newchallenge.post.create

import com.lorriro.rest.model.challenges.ChallengeType
import java.io.Serializable

/**
 * What the post composer writes: a post on the challenge [challengeId] (of [challengeType], which
 * decides whether a visibility can be chosen), or a reply to the post [postId], whose JSON
 * [serializedPost] the comments screen is reopened with once the reply is sent.
 */
data class CreatePostParams(
    val challengeId: String? = null,
    val challengeType: ChallengeType? = null,
    val postId: String? = null,
    val serializedPost: String? = null
) : Serializable
