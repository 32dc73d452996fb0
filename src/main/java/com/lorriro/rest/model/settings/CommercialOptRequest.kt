/*
 * Request body carrying the commercial opt-in flag, which Gson writes as commercial_opted_in.
 */
package com.lorriro.rest.model.settings

import com.google.gson.annotations.SerializedName as b_2

data class CommercialOptRequest(
        @field:b_2("commercial_opted_in") val commercialOptedIn: Boolean)
