/*
 * Pairs each way of earning rewards with the drawable for its icon and the string resource for its
 * description, both given as Android resource ids.
 */
package com.lorriro.ui.me.rewards.list

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.allianz.wellness.R

enum class RewardMethod(@DrawableRes val icon: Int, @StringRes val text: Int) {
    PLANS(R.drawable.ic_reward_plans, R.string.reward_check_off_habit_plan),
    PLUS(R.drawable.ic_reward_plus, R.string.reward_log_data_progress),
    PROGRESS(R.drawable.ic_reward_progress, R.string.reward_set_up_new_goal_progress)
}
