/*
 * Gson model for a notification's target, identified by content_type and object_id, with an
 * optional avatar and name.
 */
package com.lorriro.rest.model.notifications

import com.google.gson.annotations.SerializedName as JsonFieldName

class Target(@field:JsonFieldName("content_type") val contentType: TargetType?, @field:JsonFieldName("object_id") val objectId: String, val avatar: String? = null, val name: String? = null)
