package com.lorriro.feature.challenge.list

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.feature.challenge.detail.ChallengeActivity
import com.lorriro.feature.challenge.detail.ChallengeRulesActivity
import com.lorriro.feature.challenge.detail.individual.IndividualChallengeView
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardView
import com.lorriro.feature.challenge.detail.individual.individualleaderboard.IndividualLeaderBoardActivity
import com.lorriro.feature.challenge.detail.pendingjoined.PendingJoinedChallengeView
import com.lorriro.feature.tracker.list.TrackerListActivity
import com.lorriro.feature.challenge.detail.pendingnotjoined.PendingChallengeView
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ServerSettings
import stubserver.ServerState
import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.lorriro.feature.challenge.detail.team.singleteamleaderboard.SingleTeamLeaderBoardActivity
import com.lorriro.feature.challenge.detail.teamlistleaderboard.TeamListLeaderBoardActivity
import com.lorriro.feature.challenge.detail.teamvs.notjoined.TeamVsChallengeView
import com.lorriro.feature.challenge.detail.teamvs.selection.SelectTeamActivity
import com.lorriro.feature.challenge.detail.teamvsteam.TeamVsTeamChallengeView
import org.robolectric.shadows.ShadowDialog

/**
 * The old challenge list, the challenges tab of a user whose organisation's server config leaves the
 * new challenges screen off (and no labs flag turns it on), as a signed-in user reaches it from the
 * bottom bar, against the replacement server's first-generation challenges; and the old detail
 * that its rows open (menu, tracker prompt, join and countdown, leaderboard; the team ranking and a
 * team's members, leaving after the confirmation, the team choice of a team challenge's join).
 */
@RunWith(RobolectricTestRunner::class)
class OldChallengeListTest : AppStart() {

    @Before
    fun oldListInTheConfig() = ServerSettings.setNewChallenges(server, "org-1", false)

    /** The server's joins and data points as the data has them: each test's joins, leaves and points go after it. */
    private val kept = listOf("participations", "datapoints").associateWith { ServerState.list(server, it).deepCopy() }

    @After
    fun putBackTheServersJoinsAndPoints() = kept.forEach { (name, copy) -> ServerState.restore(server, name, copy) }

    /** The rows of the list as the device lays them out, once they arrived. */
    private fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.challengeList)
        runUntil { layOut(main); list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Lays [activity]'s screen out as a tall device would (a list makes its rows in layout). */
    private fun layOut(activity: android.app.Activity) = activity.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    /**
     * Sam's two challenges come first (the one ending sooner on top, his place shown), then the
     * one open to join with its join label; tapping that row opens its old detail.
     */
    @Test
    fun theChallengesTabListsTheUsersChallengesThenTheOpenOnesAndARowOpensItsDetail() {
        val main = startMainScreen("sam@example.com")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
        idle()
        assertEquals(R.id.ChallengeListFragment, mainNavHost(main).navController.currentDestination!!.id)
        val rows = rows(main)
        assertEquals(listOf("Office relay", "Step into spring", "Summer swim"),
            rows.map { it.findViewById<TextView>(R.id.cardViewTitle).text.toString() })
        assertEquals(listOf(false, false, true), rows.map { it.findViewById<View?>(R.id.joinLabel)?.isShown == true })

        rows[2].performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChallengeActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ChallengeActivity::class.java, intent).setup().get()
        runUntil { (detail.findViewById<ViewGroup?>(R.id.viewContainer)?.childCount ?: 0) > 0 }
        // The challenge not yet joined: its description and the join button.
        val pending = detail.findViewById<ViewGroup>(R.id.viewContainer).getChildAt(0) as PendingChallengeView
        assertTrue(pending.binder.challengeDescription.text.contains("Log your swims for three weeks."))
        assertEquals(View.VISIBLE, pending.binder.joinCompetitionButton.visibility)
    }

    /** [email] (Sam unless named), on the old list, taps the row of [title]: the old detail it opens, once its view is in. */
    private fun openDetailFromTheList(title: String, email: String = "sam@example.com"): ChallengeActivity {
        val main = startMainScreen(email)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_challenges
        idle()
        rows(main).first { it.findViewById<TextView>(R.id.cardViewTitle).text == title }.performClick()
        val detail = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        runUntil { (detail.findViewById<ViewGroup?>(R.id.viewContainer)?.childCount ?: 0) > 0 }
        idle()
        return detail
    }

    /** The rules item of a running challenge Sam takes part in opens its rules screen with the challenge's name and text. */
    @Test
    fun aJoinedChallengesMenuOpensItsRules() {
        val detail = openDetailFromTheList("Step into spring")
        shadowOf(detail).clickMenuItem(R.id.action_rules)
        val rules = shadowOf(detail).nextStartedActivity
        assertEquals(ChallengeRulesActivity::class.java.name, rules.component!!.className)
        assertEquals("Step into spring", rules.getStringExtra("challengeTitle"))
        assertEquals("<p>Count every step for four weeks. Each week is a round of its own.</p>", rules.getStringExtra("challengeRules"))
    }

    /** The share item hands a text naming the challenge and its link to the system's share sheet. */
    @Test
    fun aChallengeIsSharedFromItsMenu() {
        val detail = openDetailFromTheList("Step into spring")
        shadowOf(detail).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Join me in Step into spring: ") && text.endsWith("/challenges/1"))
    }

    /** Jo takes part in the walk with no tracker of hers connected: the detail offers to connect one, and its button lists the challenge's trackers. */
    @Test
    fun aJoinedChallengeWithoutAConnectedTrackerPromptsToConnectOne() {
        val detail = openDetailFromTheList("Step into spring", "jo@example.com")
        val prompt = detail.findViewById<View>(R.id.selectTeamConnectTracker)
        assertEquals(View.VISIBLE, prompt.visibility)
        prompt.findViewById<View>(R.id.connectTrackerButton).performClick()
        val trackers = shadowOf(detail).nextStartedActivity
        assertEquals(TrackerListActivity::class.java.name, trackers.component!!.className)
        assertEquals(listOf("tictracapp", "gfit", "shealth", "tictracweb"), trackers.getStringArrayListExtra("trackersAvailableId"))
    }

    /** Jo joins the swim that starts in five days from its detail: the detail turns to the countdown to its start. */
    @Test
    fun joiningAnUpcomingChallengeShowsTheCountdownToItsStart() {
        val detail = openDetailFromTheList("Summer swim", "jo@example.com")
        val container = detail.findViewById<ViewGroup>(R.id.viewContainer)
        (container.getChildAt(0) as PendingChallengeView).binder.joinCompetitionButton.performClick()
        runUntil { (container.getChildAt(0) as? PendingJoinedChallengeView)?.binder?.countdownTime?.text?.isNotEmpty() == true }
        val countdown = (container.getChildAt(0) as PendingJoinedChallengeView).binder.countdownTime.text.toString()
        val start = LocalDate.now().plusDays(5).atStartOfDay(ZoneOffset.UTC)
        val daysLeft = Duration.between(ZonedDateTime.now(ZoneOffset.UTC), start).toDays()
        assertTrue(countdown, countdown.startsWith(String.format("%02d:", daysLeft)))
    }

    /** The leaderboard link of Sam's running walk opens its individual leaderboard: the count of participants and their rows. */
    @Test
    fun aJoinedChallengesLeaderboardLinkOpensItsIndividualLeaderboard() {
        val detail = openDetailFromTheList("Step into spring")
        val individual = detail.findViewById<ViewGroup>(R.id.viewContainer).getChildAt(0) as IndividualChallengeView
        individual.binder.leaderBoardTextLink.performClick()
        val leaderboard = Robolectric.buildActivity(IndividualLeaderBoardActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertEquals("Step into spring", leaderboard.findViewById<Toolbar>(R.id.toolbar).title.toString())
        assertEquals("2", leaderboard.findViewById<TextView>(R.id.memberCount).text.toString())
        val rows = leaderboard.findViewById<LeaderboardView>(R.id.leaderBoard)
        runUntil { layOut(leaderboard); "Jo Park" in texts(rows) }
        assertTrue(texts(rows).toString(), "Sam Lee" in texts(rows) && "Jo Park" in texts(rows))
    }

    /**
     * Jo walks 5 km today for Team Meteor: the team ranking that Sam opens from his team's position
     * puts Meteor ahead of his Comets, each with its member count; Meteor's row lists its members, Jo alone.
     */
    @Test
    fun aTeamChallengesRankingShowsTheTeamsByTheirTotalAndATeamsRowItsMembers() {
        ServerState.list(server, "participations").add(JsonParser.parseString(
            """{"user": 3, "competition": "2", "team": "22", "date_joined": "${LocalDate.now()}T08:00:00+0000", "tracker": "tictracapp"}"""))
        ServerState.list(server, "datapoints").add(JsonParser.parseString("""{"id": 90, "user": 3, "tracker": "tictracapp", "dataformat": "steps",
            "timestamp": "${LocalDate.now()}T07:00:00+0000", "metrics": {"distance": {"value": "5", "units": "distance_kilometers"}}}"""))
        val detail = openDetailFromTheList("Office relay")
        val teamVsTeam = detail.findViewById<ViewGroup>(R.id.viewContainer).getChildAt(0) as TeamVsTeamChallengeView
        teamVsTeam.findViewById<View>(R.id.teamPositionText).performClick()
        val ranking = Robolectric.buildActivity(TeamListLeaderBoardActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val teams = ranking.findViewById<RecyclerView>(R.id.teamLeaderBoardList)
        runUntil { layOut(ranking); teams.childCount == 2 }
        assertEquals(listOf(listOf("1", "Team Meteor", "1"), listOf("2", "Team Comet", "1")), (0 until 2).map { row ->
            listOf(R.id.teamPosition, R.id.teamName, R.id.teamMemberCount).map { teams.getChildAt(row).findViewById<TextView>(it).text.toString() } })

        teams.getChildAt(0).performClick()
        val members = Robolectric.buildActivity(SingleTeamLeaderBoardActivity::class.java, shadowOf(ranking).nextStartedActivity).setup().get()
        assertEquals("Team Meteor", members.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val rows = members.findViewById<LeaderboardView>(R.id.leaderBoard)
        runUntil { layOut(members); "Jo Park" in texts(rows) }
        assertFalse(texts(rows).toString(), "Sam Lee" in texts(rows))
    }

    /** Jo leaves the walk from its menu: nothing happens until she confirms; then the server lets her go and the detail offers to join again. */
    @Test
    fun leavingAChallengeAfterItsConfirmationTakesTheUserOffItAndOffersTheJoin() {
        val detail = openDetailFromTheList("Step into spring", "jo@example.com")
        fun joined() = ServerState.list(server, "participations").any { it.asJsonObject["user"].asInt == 3 && it.asJsonObject["competition"].asString == "1" }
        shadowOf(detail).clickMenuItem(R.id.action_delete)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing && joined())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val container = detail.findViewById<ViewGroup>(R.id.viewContainer)
        runUntil { container.getChildAt(0) is PendingChallengeView }
        assertFalse(joined())
        assertEquals(View.VISIBLE, (container.getChildAt(0) as PendingChallengeView).binder.joinCompetitionButton.visibility)
    }

    /** Jo joins the team relay: its join button opens the team choice; her pick joins that team on the server, and the detail shows her team's view. */
    @Test
    fun joiningATeamChallengePicksATeamAndShowsTheChallengeInIt() {
        val detail = openDetailFromTheList("Office relay", "jo@example.com")
        val container = detail.findViewById<ViewGroup>(R.id.viewContainer)
        (container.getChildAt(0) as TeamVsChallengeView).binder.joinButton.performClick()
        val opened = shadowOf(detail).nextStartedActivityForResult
        assertEquals(SelectTeamActivity::class.java.name, opened.intent.component!!.className)
        val choice = Robolectric.buildActivity(SelectTeamActivity::class.java, opened.intent).setup().get()
        layOut(choice)
        choice.findViewById<ViewGroup>(R.id.teamList).getChildAt(1).performClick()
        runUntil { choice.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(choice).resultCode)

        shadowOf(detail).receiveResult(opened.intent, Activity.RESULT_OK, null)
        runUntil { container.getChildAt(0) is TeamVsTeamChallengeView }
        assertEquals("Team Meteor", container.getChildAt(0).findViewById<TextView>(R.id.teamNameText).text.toString())
        assertTrue(ServerState.list(server, "participations").any { it.asJsonObject["user"].asInt == 3 && it.asJsonObject["team"]?.asString == "22" })
    }

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()
}
