/*
 * Holds one post read from JSON. Its like count, reply count and liked flag are mutable, so they
 * can change in place.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Post(

  @JsonFieldName("id")
  val id: String,

  @JsonFieldName("content")
  val content: String,

  @JsonFieldName("likes_count")
  var likesCount: Int,

  @JsonFieldName("replies_count")
  var repliesCount: Int,

  @JsonFieldName("date_created")
  val dateCreated: String,

  @JsonFieldName("user")
  val user: User,

  @JsonFieldName("visibility")
  val visibility: PostVisibility,

  @JsonFieldName("liked")
  var liked: Boolean,

  @JsonFieldName("attachments")
  val attachments: List<UploadedFile>?

) {
  private var isCompletedChallenge = false
  val isCompleted get() = this.isCompletedChallenge
  /**
   * Sets the flag and returns the same Post so calls can chain. The flag is outside the
   * constructor, so equals, hashCode and toString ignore it, and a copy starts false.
   */
  fun setCompleted(completed: Boolean): Post {
    isCompletedChallenge = completed
    return this
  }
}
