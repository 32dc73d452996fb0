/*
 * Kinds of goal target, matched to the JSON strings category and widget.
 */
package com.lorriro.rest.model.goals

import com.google.gson.annotations.SerializedName as b_2

enum class PotentialTargetType {
  @b_2("category")
  CATEGORY,
  @b_2("widget")
  WIDGET
}
