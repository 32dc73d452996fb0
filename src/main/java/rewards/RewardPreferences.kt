/*
 * Keeps one PointsMetadataResponse under a fixed key in a private shared-preferences file, with
 * Gson handling it through UiBindingHolder. Each getter casts what getObject returns and reads one
 * field, giving null when that object is null.
 */
package rewards

import android.content.Context
import com.google.gson.Gson as GsonProvider
import app.layouts.UiBindingHolder
import com.lorriro.rest.model.me.PointsMetadataResponse

class RewardPreferences(context: Context, gson: GsonProvider)
    : UiBindingHolder(context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE),
    gson, PointsMetadataResponse::class, KEY_REWARD_OBJECT
) {

    companion object {

        private const val KEY_PREFERENCES = "reward_preference"
        private const val KEY_REWARD_OBJECT = "reward_key"

    }

    fun getName(): String? {
        val data = getObject() as PointsMetadataResponse?
        return data?.name
    }

    fun getDailyCap(): Int? {
        val data = getObject() as PointsMetadataResponse?
        return data?.dailyCap
    }
}
