/*
 * Groups choices under a required id and name; the choices list defaults to empty.
 */
package com.lorriro.rest.model.data.metrics

data class Result(
  val id: String,
  val choices: List<Choice> = mutableListOf(),
  val name: String
)
