/*
 * Wraps the results array of rewards and defaults to an empty list.
 */
package com.lorriro.rest.model.rewards

import com.google.gson.annotations.SerializedName as b_2

data class RewardsList(

        @field:b_2("results") var rewardList: List<RewardItem> = ArrayList()

)
