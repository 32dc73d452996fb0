/*
 * Opens ChallengeRulesActivity under a plain Application, so nothing of the app starts, with a
 * title and HTML rules in its intent. It checks that the toolbar shows the title and the rules
 * appear as plain text, and that the toolbar's first child, the up button, finishes the screen.
 */
package com.lorriro.feature.challenge.detail

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.allianz.wellness.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules screen a joined challenge opens from its menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeRulesActivityTest {

    @Test
    fun showsTheChallengesNameAndRulesAndUpCloses() {
        // The screen reads both strings from these extras; the rules are HTML markup.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChallengeRulesActivity::class.java)
            .putExtra("challengeTitle", "Step into spring")
            .putExtra("challengeRules", "<p>Walk <b>every</b> day.</p>")
        val activity = Robolectric.buildActivity(ChallengeRulesActivity::class.java, intent).setup().get()

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Step into spring", toolbar.title)
        // The tags are rendered away, leaving "Walk every day."; trim drops the line breaks a
        // paragraph adds around its text.
        assertEquals("Walk every day.", activity.findViewById<TextView>(R.id.rules).text.toString().trim())

        (toolbar.getChildAt(0) as android.view.View).performClick()
        // Up only finishes the screen; nothing new is started.
        assertTrue(activity.isFinishing)
    }
}
