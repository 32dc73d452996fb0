/*
 * Holds one selectable option: a required label and an optional value that may be null.
 */
package com.lorriro.rest.model.data.metrics

data class Choice(
  val value: String? = null,
  val label: String
)
