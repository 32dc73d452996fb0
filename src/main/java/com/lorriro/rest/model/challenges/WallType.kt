/*
 * Maps the JSON strings "challenge-team" and "challenge" to the two wall kinds.
 */
package com.lorriro.rest.model.challenges

import com.google.gson.annotations.SerializedName as b_2

enum class WallType {
    @b_2("challenge-team")
    TEAM,
    @b_2("challenge")
    GLOBAL
}
