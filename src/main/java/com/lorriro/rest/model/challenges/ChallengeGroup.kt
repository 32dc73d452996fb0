/*
 * A titled group of challenges, whose subtitle is read from the JSON key "subtitle".
 */
package com.lorriro.rest.model.challenges

import com.google.gson.annotations.SerializedName as b_2

data class ChallengeGroup(val title: String, @b_2("subtitle") val subTitle: String?, val type: ChallengeGroupType?, val challenges: List<Competition>)
