/*
 * Request body carrying one Facebook access token, serialised under the key facebook_access_token.
 */
package com.lorriro.rest.model.user

import com.google.gson.annotations.SerializedName as b_2

data class MergeFacebookRequest(
  @b_2("facebook_access_token")
  val facebookAccessToken:String
)
