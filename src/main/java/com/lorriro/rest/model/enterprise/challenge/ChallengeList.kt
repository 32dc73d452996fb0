/*
 * One page of challenges from JSON items, with Paging saying whether more exist.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ChallengeList(
    @JsonFieldName("items") val challenges: List<Challenge>,
    @JsonFieldName("paging") val paging: Paging
)
