/*
 * Each SerializedName matches its key, so Gson and fromString turn the same string into the same
 * constant.
 */
package com.lorriro.rest.model.notifications

import com.google.gson.annotations.SerializedName as JsonFieldName

// types of content a notification can target
enum class TargetType(val key: String) {

    @JsonFieldName("tracker") TRACKER("tracker"),
    @JsonFieldName("dashboard") DASHBOARD("dashboard"),

    @JsonFieldName("assessment") ASSESSMENT("assessment"),
    @JsonFieldName("article") ARTICLE("article"),
    @JsonFieldName("user") USER("user");

    companion object {
        private val map = values().associateBy(TargetType::key)
        /**
         * The argument may be null; no key is null, so null or an unknown string returns null.
         */
        fun fromString(type: String?) = map[type]
    }
}
