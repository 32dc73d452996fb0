/*
 * A one-argument function that maps a reward item to its pointsCost, shared through a single
 * INSTANCE.
 */
package com.lorriro.ui.me.rewards.list

import com.lorriro.rest.model.rewards.RewardItem
import kotlin.jvm.internal.Lambda

class RewardListPresenterGetRewardList3_2 : Lambda<Any?>(1), (RewardItem) -> Any? {

    override fun invoke(item: RewardItem): Any? {
        return item.pointsCost
    }

    companion object {
        @JvmField
        val INSTANCE = RewardListPresenterGetRewardList3_2()
    }
}
