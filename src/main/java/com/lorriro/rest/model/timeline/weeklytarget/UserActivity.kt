/*
 * Activity record whose three fields are all nullable, so callers must handle missing values.
 */
package com.lorriro.rest.model.timeline.weeklytarget

data class UserActivity(
        val id: String?,
        val title: String?,
        val minutes: Int?
)
