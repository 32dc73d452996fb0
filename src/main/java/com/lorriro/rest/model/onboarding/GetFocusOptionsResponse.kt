/*
 * Response body that carries the focus options as a list under "results".
 */
package com.lorriro.rest.model.onboarding

data class GetFocusOptionsResponse(val results: List<Focus>)
