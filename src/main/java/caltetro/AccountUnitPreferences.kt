package caltetro

import android.content.Context

import com.google.gson.Gson as GsonProvider
import app.layouts.UiBindingHolder as JsonPreference

import com.lorriro.rest.model.me.units.UserCalteTro

/**
 * Stores UserCalteTro as JSON under one key in a private preferences file.
 */
class AccountUnitPreferences(context: Context, gson: GsonProvider) : JsonPreference(
        context.getSharedPreferences("account_unit_preference", Context.MODE_PRIVATE),
        gson,
        UserCalteTro::class,
        "account_unit_key"

) {

    /** The account's units as the server now has them (after an update). */
    fun updateUnits(units: UserCalteTro) = saveObject(units)
}
