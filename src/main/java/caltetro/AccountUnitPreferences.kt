package caltetro

import android.content.Context

import app.gson.GsonProvider
import app.preferences.JsonPreference

import com.lorriro.rest.model.me.units.UserCalteTro

/**
 * Stores UserCalteTro as JSON under one key in a private preferences file.
 */
class AccountUnitPreferences(context: Context, gson: GsonProvider) : JsonPreference<UserCalteTro>(
        context.getSharedPreferences("account_unit_preference", Context.MODE_PRIVATE),
        gson,
        UserCalteTro::class,
        "account_unit_key"

) {
}
