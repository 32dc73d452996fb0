package com.lorriro.feature.newchallenge

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The challenges tab of the running app (the new challenge list and detail), as a signed-in user
 * reaches it from the bottom bar, against the replacement server's challenges.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengesTabTest : AppStart() {

    /** The titles of the cards that the shown page of the list holds, once they arrived. */
    private fun shownTitles(main: MainActivity): List<String> {
        fun titles() = main.findViewById<View>(R.id.viewPager).let { pager ->
            val lists = mutableListOf<RecyclerView>()
            fun collect(v: View) {
                if (v is RecyclerView && v.id == R.id.recyclerViewChallenges && v.isShown) lists += v
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(pager)
            lists.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.cardViewTitle).text.toString() } }
        }
        runUntil { titles().isNotEmpty() }
        return titles()
    }

    private fun openChallengesTab(email: String = "alex@example.com"): MainActivity {
        val main = startMainScreen(email)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
        idle()
        return main
    }

    @Test
    fun aSignedInUserSeesTheChallengesOfTheServerUnderTheChallengesTab() {
        val main = openChallengesTab()
        assertEquals(R.id.NewChallengeListFragment, mainNavHost(main).navController.currentDestination!!.id)
        // The challenges not yet over, soonest first; the past one is on the completed page.
        assertEquals(listOf("Winter walk", "Run club"), shownTitles(main))
        main.findViewById<View>(R.id.tabCompleted).performClick()
        idle()
        runUntil { shownTitles(main) != listOf("Winter walk", "Run club") }
        assertEquals(listOf("Autumn ride"), shownTitles(main))
    }
}
