/*
 * An object whose initialize, ANR-listener and app-properties calls all accept their arguments and
 * do nothing, returning Unit.
 */
package com.fenvovo.pluto

import android.content.Context

import androidx.annotation.Keep

import com.fenvovo.pluto.modules.exceptions.ANRListener

import java.util.HashMap

@Keep
object Pluto {

    fun initialize(context: Context) = Unit

    fun setANRListener(listener: ANRListener) = Unit

    fun setAppProperties(properties: HashMap<String, String>) = Unit

}
