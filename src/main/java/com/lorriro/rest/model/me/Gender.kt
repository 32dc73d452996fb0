/*
 * Gender values, which Gson maps to the JSON strings male, female and unspecified.
 */
package com.lorriro.rest.model.me

import com.google.gson.annotations.SerializedName as JsonFieldName

enum class Gender {
    @JsonFieldName("male")
    MALE,

    @JsonFieldName("female")
    FEMALE,

    @JsonFieldName("unspecified")
    UNSPECIFIED
}
