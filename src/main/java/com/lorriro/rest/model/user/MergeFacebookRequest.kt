package com.lorriro.rest.model.user

import ra.b_2

/**
 * The token has no default, so every request must be given one.
 */
data class MergeFacebookRequest(
  @b_2("facebook_access_token")
  val facebookAccessToken:String
)
