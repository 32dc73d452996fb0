/*
 * Runs the hra assessment from alex's plans tab with its redirect blanked on the stub server, then
 * checks that finishing it opens the thank-you screen with the assessment's own subtitle. The hra
 * getter and the @After hook both act on the server's own assessment entry, so the blank redirect
 * is undone for later tests in the class. The choice search and the answering loop walk the
 * pager's views the way a user taps them.
 */
package com.lorriro.ui.discover

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.ui.assessments.AssessmentsActivity
import com.lorriro.ui.assessments.ThankYouActivity
import com.lorriro.ui.init.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ServerState

/**
 * An assessment that leads to no results page ends on the thank-you page, with the assessment's
 * own thanks. alex@ reaches it by his journey's "retake the assessment" link on the plans tab.
 */
@RunWith(RobolectricTestRunner::class)
class AssessmentThankYouTest : AppStart() {

    /**
     * Looked up anew on each read; first throws if no assessment has the id hra.
     */
    private val hra get() = ServerState.list(server, "assessments").map { it.asJsonObject }.first { it.get("id").asString == "hra" }

    @After
    fun restoreRedirect() {
        // Sets a fixed value rather than one captured before the test.
        hra.addProperty("redirect", "assessments-results")
    }

    /**
     * Searches depth-first, children in order, and returns the first shown radio button whose text
     * equals label, or null.
     */
    private fun choice(root: View, label: String): RadioButton? = when {
        root is RadioButton && root.text == label && root.isShown -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { choice(root.getChildAt(it), label) }
        else -> null
    }

    @Test
    fun anAssessmentWithoutAResultsPageEndsOnTheThankYouPage() {
        hra.addProperty("redirect", "")
        val main = startMainScreen("alex@example.com")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_plans
        idle()
        val list = main.findViewById<RecyclerView>(R.id.lanmeTixList)
        runUntil { list.findViewById<View?>(R.id.retake_assessment) != null }
        list.findViewById<View>(R.id.retake_assessment).performClick()
        // Robolectric only records the intent, so the test builds the started screen from it.
        val screen = Robolectric.buildActivity(AssessmentsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        for (label in listOf("No", "Hardly")) {
            runUntil { screen.findViewById<View?>(R.id.viewPager)?.let { choice(it, label) } != null }
            choice(screen.findViewById(R.id.viewPager), label)!!.performClick()
            idle()
            screen.findViewById<View>(R.id.btn_pager_right).performClick()
            idle()
        }
        // the last question is optional: its arrow submits
        runUntil { screen.findViewById<TextView>(R.id.btn_pager_right_text).text == screen.getString(R.string.assessment_submit) }
        screen.findViewById<View>(R.id.btn_pager_right).performClick()
        // Submitting ends the screen; the thank-you intent is then read from the activities it
        // started.
        runUntil { screen.isFinishing }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ThankYouActivity::class.java.name, next.component!!.className)
        val thanks = Robolectric.buildActivity(ThankYouActivity::class.java, next).setup().get()
        val subtitle = thanks.findViewById<TextView>(R.id.subtitleView)
        runUntil { subtitle.text.isNotEmpty() }
        assertEquals("Thank you for taking the health check.", subtitle.text.toString().trim())
    }
}
