package com.lorriro.utils

import android.content.Intent
import com.lorriro.LorriroApp
import com.lorriro.rest.model.data.dataformats.DataformatsInfo
import com.lorriro.rest.model.data.units.UnitsInfo
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageChangeTest : AppStart() {

    /**
     * The launcher's splash loads the reference data; the main screen is left unopened, since it
     * restarts the process on a language change.
     */
    @Test
    fun aLanguageChangeClearsTheFormatsAndUnitsTheSplashLoaded() {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        launchSignedIn()
        assertEquals(listOf(true, true), listOf(DataformatsInfo(app).hasData(), UnitsInfo(app).hasData()))

        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()

        assertEquals(listOf(false, false), listOf(DataformatsInfo(app).hasData(), UnitsInfo(app).hasData()))
    }
}
