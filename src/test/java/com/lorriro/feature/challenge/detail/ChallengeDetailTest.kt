/*
 * Exercises the old challenge detail without its fragment. ChallengeCompetitionPresenter is built
 * from the signed-in app's component and attached to a proxy CompetitionView that records every
 * call, and clicks are replayed through the streams that proxy hands out. The views, adapters and
 * team choice screen are built directly over challenges fetched from the same component. Each
 * presenter test follows the same order: attach, set challengeId, then load, which clears the
 * record and waits for loading to end before any assertion reads shown() or last().
 */
package com.lorriro.feature.challenge.detail

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import api.SchedulerProvider
import app.challenge.ChallengeStepFunction
import app.challenge2.ChallengeActionConsumer
import app.challenge2.ChallengeCompetitionPresenter
import app.challenge2.ChallengeCompetitionPresenter.CompetitionView
import app.challenge2.JoinChallengeConsumer
import app.challenge2.ResultConsumer
import app.di.AppComponentImpl
import app.di.DependencyModule
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.dispatch2.LeaderboardAdapter
import app.dispatch2.LeaderboardViewHolder
import com.allianz.wellness.R
import com.lorriro.feature.challenge.detail.pendingnotjoined.PendingChallengeView
import com.lorriro.feature.challenge.detail.teamvs.notjoined.TeamVsChallengeView
import com.lorriro.feature.challenge.detail.startendtextview.StartEndTextView
import android.view.View
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import com.lorriro.LorriroApp
import com.lorriro.feature.challenge.detail.teamvs.selection.SelectTeamActivity
import com.lorriro.feature.main.MainActivity
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.ui.init.AppStart
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The old challenge detail against the replacement server's challenges, after a signed-in start:
 * its presenter (as ChallengeFragment builds and drives it) and the team choice screen.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeDetailTest : AppStart() {

    /** A CompetitionView that records what the presenter shows, and whose click streams a test fires. */
    private class RecordingView {
        /**
         * Every call the presenter makes on the view, other than Object's own methods, in call
         * order with its arguments; last() and shown() search it from the end, so the latest call
         * wins.
         */
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        /**
         * One PublishSubject per Observable-returning view method, made on the first call to that
         * method and reused after it, so the presenter and click() share the same stream.
         */
        val clicks = mutableMapOf<String, PublishSubject<Any>>()
        /**
         * The proxy implements CompetitionView alone; every view method goes through this one
         * handler.
         */
        val view = Proxy.newProxyInstance(CompetitionView::class.java.classLoader, arrayOf(CompetitionView::class.java)) { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                // Object's methods are answered here and not recorded: equals by identity against
                // args[0], hashCode by identity, toString by a fixed name.
                return@newProxyInstance when (method.name) {
                    "equals" -> proxy === args[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "RecordingView"
                }
            }
            // A method without arguments arrives with null args and is stored with an empty list,
            // so last() gives null only for a method that was never called.
            calls.add(method.name to (args?.toList() ?: emptyList()))
            // A method returning Observable gets its named subject; any other method gets null
            // back.
            if (method.returnType == Observable::class.java) clicks.getOrPut(method.name) { PublishSubject.create() } else null
        } as CompetitionView

        /**
         * The arguments of the latest call to name, or null; for example, after setLoading(true)
         * then setLoading(false), last("setLoading") is listOf(false).
         */
        fun last(name: String) = calls.lastOrNull { it.first == name }?.second
        /**
         * Name of the latest call that starts with "show" and ends with "Challenge", such as
         * showPendingChallenge; showCompetitionDetails, showEmptyState and showDeleteDialog never
         * match, so they don't change what counts as shown.
         */
        fun shown() = calls.map { it.first }.lastOrNull { it.startsWith("show") && it.endsWith("Challenge") }
        /**
         * getValue throws if the presenter never asked for that stream; PublishSubject keeps no
         * past items, so only subscribers present now get the click.
         */
        fun click(name: String) = clicks.getValue(name).onNext(Any())
    }

    /**
     * Cast to AppComponentImpl to reach its providers; another component type fails here with a
     * ClassCastException.
     */
    private fun component(main: MainActivity) = (main.application as LorriroApp).component() as AppComponentImpl

    /**
     * Blocks the test thread until the challenge service answers for id.
     */
    private fun challenge(main: MainActivity, id: String) = component(main).challengeServiceProvider.get().api.getChallenge(id).blockingGet()

    /** The presenter as ChallengeFragment builds it from the app's component, attached to [view]. */
    private fun presenter(main: MainActivity, view: CompetitionView, challengeId: String): ChallengeCompetitionPresenter {
        val component = component(main)
        // Everything comes from the signed-in app's component, so the presenter reads the same
        // challenge service as challenge() and the tests' direct API calls.
        val presenter = ChallengeCompetitionPresenter(
            component.challengeServiceProvider.get(),
            component.configurationPreferencesProvider.get(),
            component.remoteConfigReader(),
            component.endpointSelectorProvider.get(),
            SchedulerProvider.provideInstance(),
            AndroidSchedulers.mainThread(),
            component.managerAnalyticsProvider.get(),
            component.configurationPreferences(),
            DependencyModule.provideClockHolder(component.appModule)
        )
        // attach comes first; challengeId is stored afterwards, and load() passes it back to
        // refreshCompetition.
        presenter.attach(view)
        presenter.challengeId = challengeId
        return presenter
    }

    /** A click whose [step] runs on the server, answered on the main thread, as ChallengeFragment wires its buttons. */
    private fun click(presenter: ChallengeCompetitionPresenter, step: () -> Observable<Any>, done: Consumer<in Any>, failed: Consumer<in Throwable>) {
        // flatMap defers step() until subscription, so the single item from just() runs it exactly
        // once; done or failed then runs on the main looper, and the subscription is handed to the
        // presenter through addSubscription.
        presenter.addSubscription(Observable.just(Any()).flatMap { step() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(done, failed))
    }

    /**
     * Reloads the competition and returns once the presenter has turned loading off.
     */
    private fun load(presenter: ChallengeCompetitionPresenter, recording: RecordingView) {
        // Cleared first, so shown() and last() see only this load and a stale setLoading(false)
        // from an earlier one can't end the wait.
        recording.calls.clear()
        presenter.refreshCompetition(recording.view, presenter.challengeId)
        // Loading is over only when the latest setLoading call carries false.
        runUntil { recording.last("setLoading") == listOf(false) }
    }

    @Test
    fun aSignedInUserOpensAChallengeAndJoinsIt() {
        // Alex, not yet in challenge "1".
        val main = startMainScreen("alex@example.com")
        val recording = RecordingView()
        val presenter = presenter(main, recording.view, "1")
        load(presenter, recording)
        // Not joined: the pending view, with leaving switched off.
        assertEquals("showPendingChallenge", recording.shown())
        assertEquals(listOf("Step into spring"), recording.last("setTitle"))
        assertEquals(listOf(false), recording.last("setLeaveEnabled"))

        // The pending view's join button, as ChallengeFragment wires it.
        recording.calls.clear()
        // The join button's step and answers: JoinChallengeConsumer gets 0 for the success path
        // and 1 for the error path, as ChallengeFragment passes them.
        click(presenter, { ChallengeStepFunction(presenter, presenter.challengeId).apply(Any()) as Observable<Any> },
            JoinChallengeConsumer(presenter, 0), JoinChallengeConsumer(presenter, 1))
        // The record was cleared before the click, so the first show*Challenge call marks the
        // join's outcome.
        runUntil { recording.shown() != null }
        // The individual view is shown with the joined Competition as its only argument.
        val competition = recording.last("showIndividualChallenge")!!.single() as Competition
        assertTrue(competition.isJoined())
        assertEquals(listOf(true), recording.last("setLeaveEnabled"))
        assertEquals(listOf(true), recording.last("setCanViewRules"))
        // Alex's phone tracker counts for this challenge: no offer to connect one.
        assertEquals(listOf(false), recording.last("hideBottomBar"))
    }

    /**
     * Team against team, not joined: the view that shows teams to pick from.
     */
    @Test
    fun aTeamVsTeamChallengeNotJoinedOffersItsTeams() {
        val main = startMainScreen("alex@example.com")
        val recording = RecordingView()
        load(presenter(main, recording.view, "2"), recording)
        // Among the showTeamVs calls, the latest is showTeamVsChallenge.
        assertEquals("showTeamVsChallenge", recording.calls.map { it.first }.last { it.startsWith("showTeamVs") })

        // This works only because the presenter called showTeamVsChallenge and subscribed to the
        // subject it got back; the click makes it open the team details.
        recording.click("showTeamVsChallenge")
        val offered = recording.last("showCompetitionDetails")!!.single() as Competition
        // The details carry the challenge's teams in server order.
        assertEquals(listOf("Team Comet", "Team Meteor"), offered.teams.map { it.displayName })
    }

    @Test
    fun theTeamChoiceJoinsThePickedTeamAndCloses() {
        // Jo, on challenge "2" only once she picks a team here.
        val main = startMainScreen("jo@example.com")
        val component = component(main)
        val api = component.challengeServiceProvider.get().api
        val competition = api.getChallenge("2").blockingGet()
        // The Competition travels to the choice screen whole, under "key_challenge".
        val intent = Intent(main, SelectTeamActivity::class.java).putExtra("key_challenge", competition)
        val choice = Robolectric.buildActivity(SelectTeamActivity::class.java, intent).setup().get()
        val rows = choice.findViewById<ViewGroup>(R.id.teamList)
        // idle() lets the list lay out its rows before child 0 is read.
        idle()
        assertEquals("Team Comet", rows.getChildAt(0).findViewById<TextView>(R.id.teamName).text.toString())

        // Second row: the team after Team Comet.
        rows.getChildAt(1).performClick()
        // The screen closes only once the join has been answered, so the next read sees it.
        runUntil { choice.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(choice).resultCode)
        // Read back from the server: Jo's team score is now team "22", the one picked.
        assertEquals("22", api.getChallenge("2").blockingGet().teamScore!!.team.id)
    }

    @Test
    fun aTeamTheChallengeDoesNotHaveIsRefusedAndTheChoiceStaysOpen() {
        val main = startMainScreen("sam@example.com")
        val component = component(main)
        val competition = component.challengeServiceProvider.get().api.getChallenge("2").blockingGet()
        // One team, keeping team 0's name but with id "99", which challenge "2" does not have, so
        // the list has a single row.
        val gone = competition.copy(teams = listOf(competition.teams[0].copy(id = "99")))
        val intent = Intent(main, SelectTeamActivity::class.java).putExtra("key_challenge", gone)
        val choice = Robolectric.buildActivity(SelectTeamActivity::class.java, intent).setup().get()
        idle()

        choice.findViewById<ViewGroup>(R.id.teamList).getChildAt(0).performClick()
        // The refusal shows as a Material snackbar; the test waits until its text view is in the
        // hierarchy.
        runUntil { choice.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) != null }
        assertFalse(choice.isFinishing)
        // The row is enabled again after the refusal, so the user can choose once more.
        assertTrue(choice.findViewById<ViewGroup>(R.id.teamList).getChildAt(0).isEnabled)
    }

    @Test
    fun aChallengeTheServerDoesNotKnowOffersARetry() {
        // Challenge "99" is not on the server.
        val main = startMainScreen("alex@example.com")
        val recording = RecordingView()
        load(presenter(main, recording.view, "99"), recording)
        // No challenge view at all after the failed load.
        assertNull(recording.shown())
        // The join control is left enabled so the user can try again.
        assertEquals(listOf(true), recording.last("setJoinEnabled"))
    }

    @Test
    fun aJoinedChallengeWithoutItsTrackerOffersToConnectOneUntilClosed() {
        // Sam joins challenge "3" before the first load.
        val main = startMainScreen("sam@example.com")
        val recording = RecordingView()
        val presenter = presenter(main, recording.view, "3")
        (ChallengeStepFunction(presenter, "3").apply(Any()) as Observable<*>).blockingSubscribe()
        // load() clears the record, so the join's own calls are not counted.
        load(presenter, recording)
        // Upcoming and joined; Sam's tracker is not one this challenge counts.
        assertEquals("showPendingJoinedChallenge", recording.shown())
        // Upcoming and joined without a counting tracker: the empty state offers to connect one.
        assertTrue(recording.calls.any { it.first == "showEmptyState" })

        // The consumer built this way closes the prompt: it hides the bottom bar straight away,
        // with no server round trip.
        ChallengeActionConsumer(presenter, "3", recording.view, 2).accept(Any())
        assertEquals(listOf(true), recording.last("hideBottomBar"))
        // After a fresh load the prompt stays away, so closing it lasts past a reload.
        load(presenter, recording)
        assertFalse(recording.calls.any { it.first == "showEmptyState" })
    }

    @Test
    fun leavingAJoinedChallengeAsksFirstThenShowsItOpenToJoin() {
        // Jo is already in challenge "1", so it opens on her individual view.
        val main = startMainScreen("jo@example.com")
        val recording = RecordingView()
        val presenter = presenter(main, recording.view, "1")
        load(presenter, recording)
        assertEquals("showIndividualChallenge", recording.shown())

        // The leave menu item asks first; only the dialog's confirm leaves.
        ResultConsumer(recording.view, 2).accept(Any())
        // The leave item only asks first: the delete dialog, with no change of view.
        assertTrue(recording.calls.any { it.first == "showDeleteDialog" })
        // Cleared so the individual view shown earlier can't count as the leave's outcome.
        recording.calls.clear()
        // The dialog's confirm: leaveChallenge runs on the server, ChallengeActionConsumer takes
        // success and ResultConsumer with 1 takes failure.
        click(presenter, { presenter.leaveChallenge("1") },
            ChallengeActionConsumer("1", presenter, recording.view), ResultConsumer(recording.view, 1))
        runUntil { recording.shown() != null }
        // Left: back to the pending view, open to join again.
        assertEquals("showPendingChallenge", recording.shown())
        assertEquals(listOf(false), recording.last("setLeaveEnabled"))
    }

    @Test
    fun theCountdownShowsTheStartDayTheTimeLeftOrTheEndDay() {
        val main = startMainScreen("alex@example.com")
        // One now for all four cases; margins such as the extra 30 minutes keep each label steady
        // while the test runs.
        val now = ZonedDateTime.now()
        // Month name, two-digit day and year, in the default locale, as the expected texts are
        // built.
        val day = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
        // Each case pairs a start and end with the text it must show: start in 5 days gives
        // "Starts" and that date; end in 2 h 30 min gives "2 hours left", the 30 minutes dropped;
        // end in 3 days 1 h gives "3 days left"; end 2 days ago gives "Ended" and that date.
        for ((range, shown) in listOf(
            (now.plusDays(5) to now.plusDays(9)) to "Starts " + now.plusDays(5).toLocalDate().format(day),
            (now.minusDays(1) to now.plusHours(2).plusMinutes(30)) to "2 hours left",
            (now.minusDays(1) to now.plusDays(3).plusHours(1)) to "3 days left",
            (now.minusDays(9) to now.minusDays(2)) to "Ended " + now.minusDays(2).toLocalDate().format(day))) {
            // A new view for each case, so text left over from the last case can't satisfy the
            // wait.
            val countdown = StartEndTextView(main)
            countdown.startCountdown(range.first, range.second)
            // The text is filled in after startCountdown returns, so the test waits until it
            // appears.
            runUntil { countdown.text.isNotEmpty() }
            assertEquals(shown, countdown.text.toString())
        }
    }

    @Test
    fun theLeaderboardRowsSitBetweenItsLoadingAndRetryRowsAndTheUsersOwnRowStandsOut() {
        val main = startMainScreen("sam@example.com")
        val component = component(main)
        val api = component.challengeServiceProvider.get().api
        val competition = api.getChallenge("1").blockingGet()
        // Challenge "1" must have a current round; its first leaderboard page is fetched with null
        // as the page argument.
        val board = api.getRoundLeaderboard(competition.currentRound!!.id, null).blockingGet().results
        val adapter = LeaderboardAdapter(component.infoStoreProvider.get(), competition, component.sessionManager())
        adapter.entries = board.toMutableList()
        adapter.showTopLoading = true
        adapter.showBottomRetry = true
        // One loading row on top and one retry row below the entries: with 2 entries, 4 items.
        assertEquals(board.size + 2, adapter.itemCount)
        // View types by position: 0 for the loading row, 1 for each entry, 3 for the retry row;
        // with 2 entries, [0, 1, 1, 3].
        assertEquals(listOf(0) + List(board.size) { 1 } + listOf(3), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })

        val colours = board.indices.map { index ->
            val holder = adapter.onCreateViewHolder(FrameLayout(main), 1) as LeaderboardViewHolder
            // Entry index i sits at adapter position i + 1, past the loading row.
            adapter.onBindViewHolder(holder, index + 1)
            assertEquals(board[index].user.displayName, holder.binding.userName.text.toString())
            (holder.binding.contentRoot.background as ColorDrawable).color
        }
        // Sam, signed in here, is the board row whose user id is 2.
        val sam = board.indexOfFirst { it.user.id == 2L }
        // The signed-in user's row gets selected_row, and every other row gets base.
        assertEquals(ContextCompat.getColor(main, R.color.selected_row), colours[sam])
        assertTrue(colours.filterIndexed { index, _ -> index != sam }.all { it == ContextCompat.getColor(main, R.color.base) })
    }

    @Test
    fun aChallengeOpenToJoinShowsItsFactsTheJoinButtonAndThatNoTrackerOfTheUsersCounts() {
        val main = startMainScreen("jo@example.com")
        // Challenge "3", which Jo has not joined.
        val competition = challenge(main, "3")
        val pending = PendingChallengeView(main)
        pending.setup(competition)
        assertEquals(competition.participantsCount.toString(), pending.binder.challengeParticipants.text.toString())
        assertEquals(View.VISIBLE, pending.binder.joinCompetitionButton.visibility)
        assertEquals("No tracker of yours counts for this challenge", pending.binder.usersTracker.text.toString())
        // The end date text is filled in after setup returns; for an upcoming challenge it reads
        // from "Starts".
        runUntil { pending.binder.endDateText.text.isNotEmpty() }
        assertTrue(pending.binder.endDateText.text.startsWith("Starts "))
    }

    @Test
    fun aTeamVsTeamChallengeNotJoinedShowsItsTeamsAndOffersTheChoice() {
        val main = startMainScreen("alex@example.com")
        // Challenge "2", which Alex has not joined.
        val competition = challenge(main, "2")
        val teamVs = TeamVsChallengeView(main)
        teamVs.setup(competition)
        assertEquals("Office relay", teamVs.binder.toolbar.title)
        // One line per team, "name (count members)", singular for one: a team of 1 reads "Team
        // Comet (1 member)", a team of 3 "Team Comet (3 members)".
        assertEquals(competition.teams.joinToString("\n") { it.displayName + " (" + it.membersCount + if (it.membersCount == 1) " member)" else " members)" },
            teamVs.binder.teamsText.text.toString())
        assertTrue(teamVs.binder.joinButton.isEnabled)
    }
}
