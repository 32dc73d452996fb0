/*
 * Holds the state string of one completed progress entry, read from the JSON key "state".
 */
package com.lorriro.rest.model.journeyplansV2

import com.google.gson.annotations.SerializedName as b_2

data class CompletedProgress(@field:b_2("state") val state: String)
