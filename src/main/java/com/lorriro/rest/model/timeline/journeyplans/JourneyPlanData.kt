/*
 * Holds a journey plan's behaviour list and target as timeline content, read from the JSON keys
 * "behaviours" and "target".
 */
package com.lorriro.rest.model.timeline.journeyplans

import com.lorriro.rest.model.journeyplans.Behaviour
import com.lorriro.rest.model.notifications.Target
import com.lorriro.rest.model.timeline.Content
import com.google.gson.annotations.SerializedName as JsonFieldName

data class JourneyPlanData (
        @JsonFieldName(value = "behaviours") var behaviourList: List<Behaviour>,
        @JsonFieldName(value = "target") var target: Target
        ) : Content {

        /**
         * Accepts every category without checks, so this never throws.
         */
        override fun validate(category: String) {
                // nothing to validate
        }
}
