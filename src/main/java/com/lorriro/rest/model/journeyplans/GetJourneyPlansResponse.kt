/*
 * Holds the journey plans of one response, which default to an empty list.
 */
package com.lorriro.rest.model.journeyplans

data class GetJourneyPlansResponse(
    val results: List<JourneyPlan> = ArrayList()
)
