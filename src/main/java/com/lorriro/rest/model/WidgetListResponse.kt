/*
 * Wraps the JSON results array as a list of Widget objects.
 */
package com.lorriro.rest.model

import com.google.gson.annotations.SerializedName as b_2

data class WidgetListResponse(
    @b_2("results") val widgets: List<Widget>
)
