/*
 * Medication kinds, which Gson maps to the JSON strings oral and insulin.
 */
package com.lorriro.rest.model.me

import com.google.gson.annotations.SerializedName as JsonFieldName

enum class DiabetesMedicationType {
    @JsonFieldName("oral")
    ORAL,

    @JsonFieldName("insulin")
    INSULIN
}
