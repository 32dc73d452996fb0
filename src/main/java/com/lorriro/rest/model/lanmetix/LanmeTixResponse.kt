/*
 * Wraps the JSON results array as a list of ActionPlan objects.
 */
package com.lorriro.rest.model.lanmetix

data class LanmeTixResponse(
    val results: List<ActionPlan>
)
