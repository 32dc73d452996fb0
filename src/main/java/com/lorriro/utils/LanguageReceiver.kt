package com.lorriro.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorriro.rest.model.data.dataformats.DataformatsInfo
import com.lorriro.rest.model.data.units.UnitsInfo

/**
 * Class used to clear caches related to static data used by the app
 */
class LanguageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        DataformatsInfo(context).clear()
        UnitsInfo(context).clear()
    }
}
