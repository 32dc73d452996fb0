/*
 * Onboarding states that Gson maps by annotation, and status carries the same JSON string.
 */
package com.lorriro.rest.model.me

import com.google.gson.annotations.SerializedName as JsonFieldName

enum class OnboardingStatus(val status: String) {
    @JsonFieldName("completed")
    COMPLETE("completed"),

    @JsonFieldName("incomplete")
    INCOMPLETE("incomplete")
}
