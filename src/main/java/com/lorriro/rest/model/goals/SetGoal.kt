/*
 * Carries one goal value under the JSON key goal_value.
 */
package com.lorriro.rest.model.goals

import com.google.gson.annotations.SerializedName as b_2

data class SetGoal(
  @b_2("goal_value")
  val target: Float
)
