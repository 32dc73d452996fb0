/*
 * One JSON page of Participant items, with Paging saying whether more pages follow.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ParticipantList(
    @JsonFieldName("items") val items: List<Participant>,
    @JsonFieldName("paging") val paging: Paging
)
