/*
 * Configures UiBindingHolder for Points objects, using the given Gson, the private file
 * "reward_points_preferences" and the key "reward_points".
 */
package app.storage

import android.content.Context
import app.layouts.UiBindingHolder
import com.google.gson.Gson
import com.lorriro.rest.model.user.Points

class RewardPointsPreferences(
        context: Context,
        gson: Gson) : UiBindingHolder(
        context.getSharedPreferences("reward_points_preferences", Context.MODE_PRIVATE), gson,
        Points::class, "reward_points")
