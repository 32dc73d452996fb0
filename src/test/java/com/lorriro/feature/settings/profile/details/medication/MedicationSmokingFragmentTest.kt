/*
 * Checks that toEpochMillis turns a day and a signed year offset into the epoch milliseconds at
 * the start of the shifted day in the system zone, the values the quit-date picker uses as its
 * bounds.
 */
package com.lorriro.feature.settings.profile.details.medication

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/** The quit-date picker of the smoking form is bounded to a year either side of today. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MedicationSmokingFragmentTest {
    @Test
    fun pickerBoundsAreTheDayAYearBeforeAndAfter() {
        val fragment = MedicationSmokingFragment()
        // A leap day has no match in the years on either side, so a one-year shift either way is
        // expected to land on the 28th of February rather than roll into March.
        val today = LocalDate.of(2024, 2, 29)
        val zone = ZoneId.systemDefault()

        assertEquals(LocalDate.of(2023, 2, 28).atStartOfDay(zone).toInstant().toEpochMilli(),
            fragment.toEpochMillis(today, -1))
        assertEquals(LocalDate.of(2025, 2, 28).atStartOfDay(zone).toInstant().toEpochMilli(),
            fragment.toEpochMillis(today, 1))
    }
}
