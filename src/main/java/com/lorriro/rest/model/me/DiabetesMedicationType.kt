package com.lorriro.rest.model.me

import json.JsonFieldName

/**
 * JSON uses the lowercase names, while DiabetesInfo parcels store the constant names.
 */
enum class DiabetesMedicationType {
    @JsonFieldName("oral")
    ORAL,

    @JsonFieldName("insulin")
    INSULIN
}
