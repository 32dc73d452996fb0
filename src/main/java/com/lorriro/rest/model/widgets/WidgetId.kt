/*
 * Maps each widget constant to its string id; only one exists.
 */
package com.lorriro.rest.model.widgets

enum class WidgetId(public val id: String) {
    DIABETES_HBA1C("diabetes_hba1c")
}
