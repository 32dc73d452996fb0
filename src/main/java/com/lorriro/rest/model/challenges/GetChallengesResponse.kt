/*
 * Wraps the challenge groups that a response carries in its results list.
 */
package com.lorriro.rest.model.challenges

data class GetChallengesResponse(val results: List<ChallengeGroup>)
