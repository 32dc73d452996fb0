package com.lorriro.feature.newchallenge

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The challenges tab of the running app (the new challenge list and detail), as a signed-in user
 * reaches it from the bottom bar, against the replacement server's challenges.
 */
@RunWith(RobolectricTestRunner::class)
// The tests share the class's server: the detail's count is read before anyone joins or leaves.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    /** All the texts of [id] under [root] that are shown. */
    private fun shownTexts(root: View, id: Int): List<String> {
        val found = mutableListOf<String>()
        fun collect(v: View) {
            if (v.id == id && v is TextView && v.isShown) found += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        return found
    }

    /** The signed-in user [email] opens the challenges tab and taps the card titled [title]. */
    private fun openChallenge(title: String, email: String = "alex@example.com"): MainActivity {
        val main = openChallengesTab(email)
        shownTitles(main)
        val card = main.findViewById<View>(R.id.viewPager).let { pager ->
            var hit: View? = null
            fun find(v: View) {
                if (v.id == R.id.challengeView && v.findViewById<TextView>(R.id.cardViewTitle).text == title) hit = v
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
            }
            find(pager)
            hit!!
        }
        card.performClick()
        idle()
        runUntil { main.findViewById<TextView?>(R.id.title)?.text?.toString() == title }
        return main
    }

    @Test
    fun aChallengeOpensOnItsDetailWithItsDatesAndParticipants() {
        val main = openChallenge("Winter walk")
        assertEquals(R.id.NewIndividualChallengeFragment, mainNavHost(main).navController.currentDestination!!.id)
        assertEquals("Walk 100,000 steps in two weeks.", main.findViewById<TextView>(R.id.challengeDescription).text.toString())
        // Not joined yet: the join button and who takes part (Sam) instead of the tabs.
        assertTrue(main.findViewById<View>(R.id.joinLabel).isShown)
        assertEquals("1 participant", main.findViewById<TextView>(R.id.participantsCount).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.tabLayout).visibility)
    }

    @Test
    fun joiningAChallengeShowsItsLeaderboardWithTheUserOnIt() {
        val main = openChallenge("Winter walk", "jo@example.com")
        main.findViewById<View>(R.id.joinLabel).performClick()
        runUntil { main.findViewById<View>(R.id.tabLayout).isShown && "Jo Park" in shownTexts(main.window.decorView, R.id.userName) }
        // The leaderboard is the server's answer to the join: the user now ranks on it.
        assertTrue("Jo Park" in shownTexts(main.window.decorView, R.id.userName))
    }

    /** Sam, who takes part in the walk, leaves it from the detail's menu and is back on the list. */
    @Test
    fun aParticipantLeavesAChallengeFromItsMenu() {
        val main = openChallenge("Winter walk", "sam@example.com")
        runUntil { main.findViewById<View>(R.id.tabLayout).isShown }
        val toolbar = main.findViewById<android.view.ViewGroup>(R.id.challengeHeader).findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.action_leave).isVisible)
        toolbar.menu.performIdentifierAction(R.id.action_leave, 0)
        runUntil { mainNavHost(main).navController.currentDestination!!.id == R.id.NewChallengeListFragment }
        assertEquals(R.id.NewChallengeListFragment, mainNavHost(main).navController.currentDestination!!.id)
    }

    /** A challenge the server doesn't have: the detail says so, and goes back when the message goes. */
    @Test
    fun aChallengeThatCannotBeLoadedSaysSoOnItsDetail() {
        val main = openChallengesTab()
        mainNavHost(main).navController.navigate(app.challenge3.ActionChallengeToIndividualDetails("99"))
        runUntil { main.findViewById<TextView?>(R.id.snackbar_text) != null }
        assertEquals("The challenge could not be loaded.", main.findViewById<TextView>(R.id.snackbar_text).text.toString())
    }

    /** Sam has no past challenge: the completed page shows its empty word instead of a list. */
    @Test
    fun theCompletedPageOfAUserWithNoPastChallengeSaysItIsEmpty() {
        val main = openChallengesTab("sam@example.com")
        shownTitles(main)
        main.findViewById<View>(R.id.tabCompleted).performClick()
        runUntil { shownTexts(main.findViewById(R.id.viewPager), R.id.emptyHolder).isNotEmpty() }
        assertEquals(listOf("No challenges here yet"), shownTexts(main.findViewById(R.id.viewPager), R.id.emptyHolder))
    }
}
