package com.lorriro.rest.model.me

import json.JsonFieldName

/**
 * In JSON, each value is the lowercase name given in its annotation.
 */
enum class Gender {
    @JsonFieldName("male")
    MALE,

    @JsonFieldName("female")
    FEMALE,

    @JsonFieldName("unspecified")
    UNSPECIFIED
}
