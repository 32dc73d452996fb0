/*
 * Holds the reason text for reporting a post; the JSON key is the property name.
 */
package com.lorriro.rest.model.enterprise.challenge

data class ReportPostReason(
  val reason: String
)
