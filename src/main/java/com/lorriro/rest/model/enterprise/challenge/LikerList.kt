package com.lorriro.rest.model.enterprise.challenge

import json.JsonFieldName

/**
 * Same items-plus-paging shape as ParticipantList, but holding User entries.
 */
data class LikerList(
    @JsonFieldName("items") val items: List<User>,
    @JsonFieldName("paging") val paging: Paging
)
