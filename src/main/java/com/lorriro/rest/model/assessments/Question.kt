/*
 * Gson-mapped assessment question with its choices and an optional display condition; inputWidget
 * decides how it is handled.
 */
package com.lorriro.rest.model.assessments

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Question(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    @JsonFieldName("input_widget")
    val inputWidget: String? = null,
    val choices: List<Choice>,
    @JsonFieldName("show_requirement")
    val shouldShowIf: ShouldShow? = null,
    @JsonFieldName("required")
    val isRequired: Boolean,
    @JsonFieldName("extra_text")
    val extraText: String? = null,
    @JsonFieldName("extra_link")
    val extraLink: String? = null
) {
    /**
     * Only the "radio" widget counts as single choice; "checkbox" and a null or unknown widget
     * give false.
     */
    val isSingleChoice: Boolean
        get() = (inputWidget == RADIO_WIDGET)

    /**
     * True only for "checkbox" or "radio"; any other value, including null, is unsupported.
     */
    val isSupported: Boolean
        get() = (inputWidget == CHECKBOX_WIDGET || inputWidget == RADIO_WIDGET)

    companion object {
        private const val CHECKBOX_WIDGET = "checkbox"
        private const val RADIO_WIDGET = "radio"
    }
}
