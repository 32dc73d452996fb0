package com.fenvovo.pluto.modules.exceptions

/**
 * Told when the app stops responding (the no-op Pluto never tells it).
 */
interface ANRListener {
    fun onAppNotResponding(exception: ANRException)
}
