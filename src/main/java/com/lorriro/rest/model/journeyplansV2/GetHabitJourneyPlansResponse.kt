/*
 * Wraps the list of journey plans that arrives under the JSON key "results".
 */
package com.lorriro.rest.model.journeyplansV2

import com.google.gson.annotations.SerializedName as b_2

data class GetHabitJourneyPlansResponse(@field:b_2("results") val results: List<JourneyPlanV2>)
