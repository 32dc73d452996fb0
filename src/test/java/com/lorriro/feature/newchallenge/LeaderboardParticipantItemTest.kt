/*
 * Binds LeaderboardParticipantItem rows from a Participant that one helper builds, then checks the
 * texts and background the item renders. The third argument of bindParticipant decides the
 * marking: 2L, which equals the last value given to User, gives the blue own-row background, while
 * 1L gives white.
 */
package com.lorriro.feature.newchallenge

import android.app.Application
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.allianz.wellness.R
import com.lorriro.rest.model.enterprise.challenge.Participant
import com.lorriro.rest.model.enterprise.challenge.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime

/** A row of a challenge's leaderboard: rank, name, the metric's total, and the user's own row marked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeaderboardParticipantItemTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A null sync time means the participant never synced. Otherwise the time is now, so the
     * tracker line reads "just now".
     */
    private fun participant(metric: String, total: Int, synced: Boolean) = Participant(50, if (synced) ZonedDateTime.now().toString() else null,
        metric, 3, "3rd", 0, total, "Fitbit", true, User("Sam Lee", null, "", 2))

    /**
     * The background must be a ColorDrawable, or this cast throws.
     */
    private fun background(item: LeaderboardParticipantItem) = (item.binding.listItem.background as ColorDrawable).color

    @Test
    fun theUsersOwnRowIsMarkedAndShowsItsDistance() {
        val item = LeaderboardParticipantItem(context)
        // With the metric "distance" and a total of 12, the value renders as "12 km".
        item.bindParticipant(participant("distance", 12, true), false, 2L)

        // The position shows the numeric rank 3, not the "3rd" text also passed.
        assertEquals("3", item.binding.userPosition.text.toString())
        assertEquals("Sam Lee", item.binding.userName.text.toString())
        assertEquals("12 km", item.binding.userMetricValue.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.blue_5), background(item))
        // Without a picture the avatar shows the name's initials.
        assertEquals("SL", item.binding.userAvatar.binding.placeholderView.text.toString())
        assertEquals("Last synced just now", item.binding.userTracker.text.toString())
    }

    @Test
    fun anotherUsersRowBeforeItsFirstSyncShowsADash() {
        val item = LeaderboardParticipantItem(context)
        // The participant never synced, so the value is a dash even though the total is 12000.
        item.bindParticipant(participant("steps", 12000, false), false, 1L)

        assertEquals("—", item.binding.userMetricValue.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.white), background(item))
        assertEquals("Sync information unavailable", item.binding.userTracker.text.toString())
    }

    @Test
    fun theUsersOwnRowWithoutASuitableTrackerSaysSo() {
        val item = LeaderboardParticipantItem(context)
        // The sync time is fresh, yet the tracker line reports the missing tracker, so that flag
        // takes precedence.
        item.bindParticipant(participant("steps", 0, true).copy(suitableTrackerConnected = false), false, 2L)

        assertEquals("No suitable tracker connected", item.binding.userTracker.text.toString())
    }
}
