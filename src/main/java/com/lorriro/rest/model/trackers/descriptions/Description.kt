/*
 * Wraps one optional id, read by Gson from the JSON key id.
 */
package com.lorriro.rest.model.trackers.descriptions

import com.google.gson.annotations.SerializedName as b_2

data class Description(
  @b_2(value = "id") val id:String? = null
)
