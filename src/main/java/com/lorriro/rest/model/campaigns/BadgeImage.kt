/*
 * Holds a badge image string read from the JSON key "200x200", otherwise null.
 */
package com.lorriro.rest.model.campaigns

import com.google.gson.annotations.SerializedName as b_2

data class BadgeImage(
    @b_2("200x200") val image200x200: String? = null
)
