/*
 * Timeline content for a finished journey plan, with an optional title, subtitle, image list and
 * target, each of which has a default value.
 */
package com.lorriro.rest.model.timeline.journeyplans

import com.lorriro.rest.model.Image
import com.lorriro.rest.model.notifications.Target
import com.lorriro.rest.model.timeline.Content
import com.google.gson.annotations.SerializedName as JsonFieldName

data class JourneyPlanDone (
        var title: String? = null,
        var subtitle: String? = null,
        @JsonFieldName(value = "image") var image: List<Image>? = emptyList(),
        var target: Target? = null
        ) : Content {

        /**
         * Performs no checks for any category, even though every field may be null.
         */
        override fun validate(category: String) {
                // nothing to validate
        }

}
