/*
 * Points balance with monthly-cap flag, optional auth URL and expiry date; only the expiry date is
 * mutable.
 */
package com.lorriro.rest.model.user

import com.google.gson.annotations.SerializedName as b_2

data class Points(@b_2(value = "points") val points : Int = 0,
                   @b_2(value = "monthly_cap_reached") val isMonthlyCapReached : Boolean,
                   @b_2(value = "auth_url") val authUrl : String?,
                   @b_2(value = "points_expiration_date") var pointsExpirationDate : String?)
