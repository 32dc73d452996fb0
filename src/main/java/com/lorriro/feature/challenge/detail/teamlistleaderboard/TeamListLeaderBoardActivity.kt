/*
 * Lists the team leaderboard for a challenge round and opens a team's detail screen when an entry
 * is tapped. onCreate wires a presenter, binds the layout and reads the competition extra. It then
 * fetches the round's team leaderboard on the presenter's IO scheduler and delivers it on its UI
 * scheduler to showEntries, which diffs it into the adapter. Back and up presses go through
 * backPressSubject; the back-press, fetch and entry-click subscriptions are all handed to the
 * presenter, which is attached in onCreate and detached in onDestroy. A team-vs-team challenge
 * also shows an averages title whose wording depends on the metric.
 */
package com.lorriro.feature.challenge.detail.teamlistleaderboard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.SchedulerProvider
import api.SingleErrorMapper
import com.allianz.wellness.R
import com.google.android.material.appbar.AppBarLayout
import com.lorriro.LorriroApp
import com.lorriro.analytics.ScreenNames
import com.lorriro.feature.challenge.detail.team.singleteamleaderboard.SingleTeamLeaderBoardActivity
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.LeaderBoardEntry
import com.lorriro.rest.model.challenges.Team
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.urbanairship.UAirship
import app.di.AppComponentImpl
import app.util.setVisibleOrGone as setVisible
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.subjects.PublishSubject
import leaderboard.LeaderboardDiffCallback
import leaderboard.TeamLeaderboardAdapter
import leaderboard.TeamLeaderboardPresenter
import logging.Logger
import app.model.InfoStore as ModelManager
import app.signal.SubjectSignals.signal as emit
import com.allianz.wellness.databinding.ActivityTeamListLeaderBoardBinding as LeaderBoardListBinding
import app.ui.divider.DividerItemDecoration as DividerItemDecoration2

class TeamListLeaderBoardActivity : AppCompatActivity(), TeamLeaderboardPresenter.View2 {

    /**
     * Built in onCreate from the injected challenge service and schedulers; it also supplies
     * restClientChallenge, ioScheduler and uiScheduler for the leaderboard fetch.
     */
    lateinit var presenter: TeamLeaderboardPresenter

    /**
     * Back and up presses are emitted here instead of finishing directly; the subscription added
     * in onCreate turns each emission into finish().
     */
    val backPressSubject : PublishSubject<Any> = PublishSubject.create<Any>()

    private lateinit var modelManager : ModelManager
    private lateinit var adapter: TeamLeaderboardAdapter
    private lateinit var binding : LeaderBoardListBinding

    /**
     * Returns true without finishing itself; the activity closes once the emission reaches the
     * back-press subscriber.
     */
    override fun onSupportNavigateUp() : Boolean {
        emit(backPressSubject)
        return true
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponentImpl = (LorriroApp.getInstance().component as AppComponentImpl)
        presenter = TeamLeaderboardPresenter(appComponentImpl.challengeServiceProvider.get(), SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread())
        modelManager = appComponentImpl.infoStoreProvider.get()
        // Inflated without a parent; each lookup below throws NullPointerException naming the
        // resource if the layout lacks that view.
        val inflate = layoutInflater.inflate(R.layout.activity_team_list_leader_board, null, false)
        val appBar = inflate.findViewById<AppBarLayout>(R.id.appbar)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.appbar))
        val averagesDivider = inflate.findViewById<View>(R.id.averagesDivider)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.averagesDivider))
        val averagesTitle = inflate.findViewById<TextView>(R.id.averagesTitle)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.averagesTitle))
        val teamLeaderBoardList = inflate.findViewById<RecyclerView>(R.id.teamLeaderBoardList)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.teamLeaderBoardList))
        val toolbar = inflate.findViewById<Toolbar>(R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.toolbar))

        binding = LeaderBoardListBinding.bind(inflate)

        setContentView(binding.coordinatorLayout)

        // Read under the same literal key that SingleTeamLeaderBoardActivity uses for its
        // competition extra.
        val competition : Competition? = intent.getParcelableExtra("KEY_COMPETITION")

        binding.toolbar.setTitle(R.string.leader_board)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The !! makes a missing competition extra fail here; afterwards competition is smart-cast
        // to non-null for the rest of onCreate.
        adapter = TeamLeaderboardAdapter(modelManager, competition!!)
        binding.teamLeaderBoardList.adapter = adapter

        binding.teamLeaderBoardList.layoutManager = LinearLayoutManager(this)
        // The divider drawable is asserted non-null, so a missing drawable throws here.
        binding.teamLeaderBoardList.addItemDecoration(DividerItemDecoration2(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.divider_screen_bg)!!))

        // Attached before the subscriptions below are registered with it; onDestroy detaches it.
        presenter.attach(this)

        presenter.addSubscription(backPressSubject.subscribe({ _ ->
            run {
                finish()
            }
        }, { error -> Logger.logError(error) }))

        val challengeService = presenter.restClientChallenge
        // Without a current round, the last round of the competition is shown
        val roundId = competition.currentRound?.id ?: competition.rounds[competition.rounds.size - 1].id
        // Results become a mutable list for showEntries, and errors are routed through
        // SingleErrorMapper; the call then runs on the IO scheduler and its result is delivered on
        // the UI scheduler.
        val leaderboardSingle = challengeService.api.getRoundTeamLeaderboard(roundId).map { it.results.toMutableList() }
                .onErrorResumeNext(SingleErrorMapper(challengeService, 0) as io.reactivex.functions.Function<Throwable, io.reactivex.Single<MutableList<LeaderBoardEntry>>>)
                .subscribeOn(presenter.ioScheduler)
                .observeOn(presenter.uiScheduler)
        // ConsumerSingleObserver is also a Disposable, so after subscribing it can be registered
        // with the presenter like the other subscriptions; errors are only logged.
        val observer = ConsumerSingleObserver<MutableList<LeaderBoardEntry>>({ leaderBoardEntries ->
            run {
                showEntries(leaderBoardEntries)
            }
        }, { error -> Logger.logError(error) })
        leaderboardSingle.subscribe(observer)
        presenter.addSubscription(observer)

        // Each entry tapped in the adapter opens that entry's team, passing its score and units
        // along.
        presenter.addSubscription(getEntryClicks().subscribe({ entry -> showTeamDetail(competition, entry.team, entry) }, { error -> Logger.logError(error) }))

        // Only team-vs-team challenges show the averages title and divider; otherwise both are
        // hidden.
        var teamVsTeamChallenge = competition.isTeamVsTeamChallenge()
        setAveragesVisible(teamVsTeamChallenge)

        if (teamVsTeamChallenge) {
            // The metric string is mapped to a DataFormat: STEPS gets the steps wording, and any
            // other result gets the distance wording.
            val dataFormat = DataFormat.fromString(competition.metric)
            if (dataFormat == DataFormat.STEPS) {
                showStepsAverageTitle()
            } else {
                showDistanceAverageTitle()
            }
        }

        // The screen view is reported to Urban Airship analytics and logged on every onCreate, so
        // a recreated activity tracks it again.
        val screenName = ScreenNames.Challenges.LEADERBOARD.property
        UAirship.shared().analytics.trackScreen(screenName)
        Logger.log("tracked: $screenName")
    }

    fun showStepsAverageTitle() {
        // Both title methods fill the same format string, differing only in the metric word passed
        // in.
        binding.averagesTitle.text = getString(R.string.challenge_team_vs_leaderboard_team_average_title, getString(R.string.challenge_select_team_metric_steps))
    }

    fun showDistanceAverageTitle() {
        binding.averagesTitle.text = getString(R.string.challenge_team_vs_leaderboard_team_average_title, getString(R.string.challenge_select_team_metric_distance))
    }

    fun setAveragesVisible(visible : Boolean) {
        binding.averagesTitle.setVisible(visible)
        binding.averagesDivider.setVisible(visible)
    }

    fun getEntryClicks(): Observable<LeaderBoardEntry> {
        return adapter.clickSubject
    }

    /**
     * Does not call super; back goes through the same subject as up navigation, so both end in
     * finish().
     */
    override fun onBackPressed() {
        emit(backPressSubject)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter after the framework's own teardown has run.
        presenter.detach()
    }

    override fun showTeamDetail(competition : Competition, team: Team, entry: LeaderBoardEntry) {
        // The entry value is converted to Float because newIntent carries the score as a float
        // extra.
        startActivity(SingleTeamLeaderBoardActivity.newIntent(this, competition, team, entry.value.toFloat(), entry.units))
    }

    override fun showEntries(leaderBoard: MutableList<LeaderBoardEntry>) {

        adapter.apply {
            // With detectMoves set to true, reordered ranks are dispatched as moves rather than as
            // remove and insert pairs. The callback receives the adapter and the new list, and
            // entries is replaced only after the updates have been dispatched.
            val calculateDiff = DiffUtil.calculateDiff(LeaderboardDiffCallback(this, leaderBoard), true)
            calculateDiff.dispatchUpdatesTo(AdapterListUpdateCallback(this))
            entries = leaderBoard
        }
    }
}
