/*
 * Builds a bare AppCompatActivity under Robolectric, hosts a NavHostFragment in its content view,
 * and starts the challenges' nav graph right at the description destination. The text goes in as
 * the "challengeDescription" argument, and the description view must show it unchanged.
 */
package com.lorriro.feature.newchallenge

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.allianz.wellness.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** "Read more" on a challenge opens its whole description, through the challenges' nav graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeDescriptionFragmentTest {

    @Test
    fun theDescriptionDestinationShowsTheWholeText() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the views, because Material widgets need a
        // MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        val graph = host.navController.navInflater.inflate(R.xml.nav_challenges)
        // Moving the start destination opens the description screen directly, with no navigation
        // from another destination.
        graph.startDestination = R.id.ChallengeDescriptionFragment
        host.navController.setGraph(graph, Bundle().apply { putString("challengeDescription", "Walk 10,000 steps a day.") })
        // The navigation's fragment transaction runs on the main looper, so idling it lets the
        // destination inflate before the assertion.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Walk 10,000 steps a day.", activity.findViewById<TextView>(R.id.description).text.toString())
    }
}
