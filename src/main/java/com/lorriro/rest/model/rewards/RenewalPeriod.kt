/*
 * Maps the lowercase JSON strings weekly and monthly to these enum constants.
 */
package com.lorriro.rest.model.rewards

import com.google.gson.annotations.SerializedName as b_2

enum class RenewalPeriod {
    @b_2("weekly") WEEKLY,
    @b_2("monthly") MONTHLY
}
