/*
 * Checks how a single week's row fills its texts and progress bar from the minutes, target and
 * start and end dates given to showProgress. Each case builds a fresh view on the plain
 * Application and reads the result back through its binding.
 */
package com.lorriro.feature.home.pelterio

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A week's row on the keep-moving screens: its active minutes against that week's target. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PelteRioProgressBarViewTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aWeekShowsItsDatesAndMinutesAgainstItsTargetAndAWeekOverTheTargetShowsFull() {
        val short = PelteRioProgressBarView(context)
        // With 45 of 150, the bar takes the target as its max and the minutes as its progress, and
        // the label built from the dates of a week in March contains MAR.
        short.showProgress(45, 150, "2024-03-04", "2024-03-10")
        assertEquals("45 of 150 active minutes", short.binding.detail.text.toString())
        assertEquals(150, short.binding.progressBar.max)
        assertEquals(45, short.binding.progressBar.progress)
        assertTrue(short.binding.label.text.toString(), short.binding.label.text.toString().contains("MAR"))

        val over = PelteRioProgressBarView(context)
        // With 200 minutes against a target of 150, the text still shows the full 200, but the
        // bar's progress reads 150, its max.
        over.showProgress(200, 150, "2024-02-26", "2024-03-03")
        assertEquals("200 of 150 active minutes", over.binding.detail.text.toString())
        assertEquals(150, over.binding.progressBar.progress)
    }
}
