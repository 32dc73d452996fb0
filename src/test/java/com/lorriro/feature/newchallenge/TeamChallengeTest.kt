package com.lorriro.feature.newchallenge

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubserver.PostsData
import stubserver.ServerSettings
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel

/**
 * The team challenge of the replacement server ("Run club": the Hares, with Sam in it, and the
 * Tortoises), as signed-in users reach it from the challenges tab: its teams, joining one, the team
 * leaderboard, a team's members.
 */
@RunWith(RobolectricTestRunner::class)
// The tests share the class's server: Jo joins the Tortoises in the last test only.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TeamChallengeTest : AppStart() {

    /** The shown texts of the views with [id] under [root]. */
    private fun shownTexts(root: View, id: Int): List<String> {
        val found = mutableListOf<String>()
        fun collect(v: View) {
            if (v.id == id && v is TextView && v.isShown) found += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        return found
    }

    /** The shown view with [id] under [root] whose [textId] child reads [text]. */
    private fun rowWith(root: View, id: Int, textId: Int, text: String): View? {
        if (root.id == id && root.isShown && root.findViewById<TextView?>(textId)?.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) rowWith(root.getChildAt(i), id, textId, text)?.let { return it }
        return null
    }

    private fun destination(main: MainActivity) = mainNavHost(main).navController.currentDestination!!.id

    /** The signed-in user [email] opens the challenges tab and taps the "Run club" card. */
    private fun openRunClub(email: String): MainActivity {
        val main = startMainScreen(email)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
        idle()
        runUntil { rowWith(main.findViewById(R.id.viewPager), R.id.challengeView, R.id.cardViewTitle, "Run club") != null }
        rowWith(main.findViewById(R.id.viewPager), R.id.challengeView, R.id.cardViewTitle, "Run club")!!.performClick()
        idle()
        runUntil { main.findViewById<TextView?>(R.id.title)?.text?.toString() == "Run club" }
        return main
    }

    /** Taps the row of the team [name] in the list [listId], which opens the team's details. */
    private fun openTeam(main: MainActivity, listId: Int, name: String) {
        runUntil { rowWith(main.findViewById(listId), R.id.displayName, R.id.displayName, name) != null }
        (rowWith(main.findViewById(listId), R.id.displayName, R.id.displayName, name)!!.parent as View).performClick()
        idle()
        runUntil { destination(main) == R.id.TeamDetailsFragment }
    }

    @Test
    fun aTeamChallengeOpensOnTheTeamsToPickFrom() {
        val main = openRunClub("alex@example.com")
        assertEquals(R.id.NewTeamChallengeFragment, destination(main))
        runUntil { shownTexts(main.findViewById(R.id.teamsList), R.id.displayName).size == 2 }
        assertEquals(listOf("Hares", "Tortoises"), shownTexts(main.findViewById(R.id.teamsList), R.id.displayName))
        assertFalse(main.findViewById<View>(R.id.tabLayout).isShown)
    }

    /** Sam, in the Hares, sees the teams ranked, the Hares marked as Sam's team. */
    @Test
    fun aTeamMemberSeesTheTeamLeaderboard() {
        val main = openRunClub("sam@example.com")
        runUntil { shownTexts(main.findViewById(R.id.leaderBoard), R.id.displayName).size == 2 }
        assertTrue(main.findViewById<View>(R.id.tabLayout).isShown)
        assertEquals("Your team: Hares", main.findViewById<TextView>(R.id.teamName).text.toString())
        assertEquals(listOf("Hares", "Tortoises"), shownTexts(main.findViewById(R.id.leaderBoard), R.id.displayName))
        assertFalse(main.findViewById<View>(R.id.teamsList).isShown)
    }

    /** A team row of the leaderboard opens the team's details: its name and members. */
    @Test
    fun aTeamOfTheLeaderboardShowsItsMembers() {
        val main = openRunClub("sam@example.com")
        openTeam(main, R.id.leaderBoard, "Hares")
        runUntil { shownTexts(main.findViewById(R.id.membersRecycler), R.id.userName).isNotEmpty() }
        assertEquals("Hares", main.findViewById<TextView>(R.id.fakeTitle).text.toString())
        assertEquals(listOf("Sam Lee"), shownTexts(main.findViewById(R.id.membersRecycler), R.id.userName))
        // Sam is in a team already: no join button.
        assertFalse(main.findViewById<View>(R.id.joinLabel).isShown)
    }

    /** A join that the server refuses (the team is gone meanwhile) leaves the user on the team's details, the button back. */
    @Test
    fun aRefusedJoinStaysOnTheTeamDetails() {
        val main = openRunClub("alex@example.com")
        openTeam(main, R.id.teamsList, "Hares")
        runUntil { main.findViewById<View?>(R.id.joinLabel)?.isShown == true }
        ServerSettings.renumberTeam(server, "2", 201, 299)
        try {
            main.findViewById<View>(R.id.joinLabel).performClick()
            assertTrue(main.findViewById<View>(R.id.joinButtonProgress).isShown)
            runUntil { !main.findViewById<View>(R.id.joinButtonProgress).isShown }
            assertEquals(R.id.TeamDetailsFragment, destination(main))
            assertTrue(main.findViewById<View>(R.id.joinLabel).isShown)
        } finally {
            ServerSettings.renumberTeam(server, "2", 299, 201)
        }
    }

    /** Sam reports another runner's post from the posts tab: back on the challenge, the report is confirmed, and only once. */
    @Test
    fun aPostReportedFromThePostsTabIsConfirmedOnTheChallenge() {
        PostsData.addPost(server, "2", 3, "Join my other club")
        val main = openRunClub("sam@example.com")
        runUntil { main.findViewById<View>(R.id.tabLayout).isShown }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        runUntil { rowWith(main.findViewById(R.id.postsList), R.id.postText, R.id.postText, "Join my other club") != null }
        var row = rowWith(main.findViewById(R.id.postsList), R.id.postText, R.id.postText, "Join my other club")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.postsMoreButton).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_report))
        runUntil { main.findViewById<View?>(R.id.reportContent) != null }
        main.findViewById<EditText>(R.id.reportContent).setText("Not about this challenge")
        main.findViewById<View>(R.id.reportButton).performClick()
        val snackbar = { main.findViewById<TextView?>(R.id.snackBarText)?.text?.toString() }
        runUntil { destination(main) == R.id.NewTeamChallengeFragment && snackbar() != null }
        assertEquals("Thank you: the post was reported.", snackbar())
        assertEquals(false, ViewModelProvider(main)[SharedChallengeViewModel::class.java].confirmSubject.value)
    }

    /** A team id that the challenge doesn't have (none picked) opens nothing. */
    @Test
    fun anUnknownTeamOpensNoDetails() {
        val main = openRunClub("alex@example.com")
        runUntil { shownTexts(main.findViewById(R.id.teamsList), R.id.displayName).size == 2 }
        ViewModelProvider(main)[SharedChallengeViewModel::class.java].pageSelectedSubject.onNext(999)
        idle()
        assertEquals(R.id.NewTeamChallengeFragment, destination(main))
    }

    /** Jo, in no team, picks the Tortoises, joins them from their details, and is back on the challenge in that team. */
    @Test
    fun zUserJoinsATeamFromItsDetails() {
        val main = openRunClub("jo@example.com")
        openTeam(main, R.id.teamsList, "Tortoises")
        runUntil { main.findViewById<View?>(R.id.joinLabel)?.isShown == true }
        assertEquals("Tortoises", main.findViewById<TextView>(R.id.fakeTitle).text.toString())
        main.findViewById<View>(R.id.joinLabel).performClick()
        runUntil { destination(main) == R.id.NewTeamChallengeFragment && main.findViewById<View?>(R.id.tabLayout)?.isShown == true }
        // The challenge as the server has it after the join: Jo is in the Tortoises.
        assertEquals("Your team: Tortoises", main.findViewById<TextView>(R.id.teamName).text.toString())
    }
}
