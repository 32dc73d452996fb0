/*
 * A presenter that loads a competition's leaderboard page by page and pushes the merged, sorted
 * entries to its view. Callers set type, teamId (for TEAM) and competitionId, then call
 * loadInitialPage. After that, loadPreviousPage and loadNextPage extend the list in either
 * direction while paused is false. Each page bound holds the lowest previous page or highest next
 * page seen so far; -1 means unknown and Int.MAX_VALUE means no further page. Requests subscribe
 * on subscribeScheduler, deliver on observeScheduler, and are registered through addSubscription.
 */
package com.lorriro.feature.challenge.detail.leaderboard

import api.ChallengeService
import com.lorriro.rest.model.challenges.LeaderBoardEntry
import com.lorriro.rest.model.challenges.LeaderBoards
import com.lorriro.rest.model.user.User
import io.reactivex.Scheduler as p_2
import io.reactivex.Single as q_2
import app.model.SessionManager
import app.mvp.BasePresenter

class LeaderboardPresenter(
    private val restClientChallenge: ChallengeService,
    private val subscribeScheduler: p_2,
    private val observeScheduler: p_2,
    private val session: SessionManager
) : BasePresenter<LeaderboardPresenter.View2?>() {
    /**
     * Selects the endpoint; any value other than TEAM, including null, uses the round leaderboard.
     */
    var type: LeaderboardType? = null
    /**
     * Required when type is TEAM; a null value throws when the request is built.
     */
    var teamId: String? = null
    /**
     * A page is recorded before its request is sent, so repeated scroll triggers do not refetch
     * it. A failed page is removed again so that it can be requested once more.
     */
    private val loadedPages: MutableSet<Int> = HashSet()

    /**
     * Both bounds are -1 until a first page arrives, and Int.MAX_VALUE once a response reports no
     * page in that direction.
     */
    private var previousPage = -1
    private var nextPage = -1

    private var entries: List<LeaderBoardEntry> = ArrayList()
    var competitionId = -1L
    /**
     * Starts true, so loadPreviousPage and loadNextPage return early until a caller sets it false;
     * loadInitialPage does not check it.
     */
    var paused = true

    /**
     * Requests a null page. The paging state is reset only on success, so after a failure the
     * earlier entries and bounds remain.
     */
    fun loadInitialPage() {
        val subscription = fetchLeaderBoards(null)
            .observeOn(observeScheduler)
            .subscribeOn(subscribeScheduler)
            .doOnSubscribe { view?.setError(false) }
            .doOnSubscribe { view?.setLoading(true) }
            .subscribe({
                entries = ArrayList()
                loadedPages.clear()
                previousPage = -1
                nextPage = -1
                leaderBoardUpdated(it)
            }, {
                view?.setLoading(false)
                view?.setError(true)
            })

        addSubscription(subscription)
    }

    /**
     * Both branches map errors through errorMapper, so subscribers receive the mapped error rather
     * than the raw one.
     */
    private fun fetchLeaderBoards(page: Int?): q_2<LeaderBoards> =
        if (type == LeaderboardType.TEAM) {
            restClientChallenge.api.getTeamLeaderboard(competitionId, teamId!!, page)
                .onErrorResumeNext { q_2.error(restClientChallenge.errorMapper.mapError(it)) }
        } else {
            restClientChallenge.api.getRoundLeaderboard(competitionId, page)
                .onErrorResumeNext { q_2.error(restClientChallenge.errorMapper.mapError(it)) }
        }

    /**
     * For example, a first response with currentPage 3, previousPage 2 and nextPage 4 sets the
     * bounds to 2 and 4. A later page 4 reporting previousPage 3 and nextPage 5 raises nextPage to
     * 5 and keeps previousPage at 2.
     */
    private fun leaderBoardUpdated(boards: LeaderBoards) {
        loadedPages.add(boards.currentPage)

        // Sorted by position, with ties ordered by display name; entries already held are not
        // deduplicated.
        entries = entries.plus(boards.results)
            .sortedWith(compareBy<LeaderBoardEntry>({ it.position }, { it.user.displayName }))

        view?.setLoading(false)
        view?.showEntries(entries)

        val nextPage = boards.nextPage
        // A null nextPage from any response pins the bound at Int.MAX_VALUE, and no later value
        // can exceed it.
        if (nextPage == null) {
            this.nextPage = Int.MAX_VALUE
        } else if (this.nextPage == -1 || nextPage > this.nextPage) {
            this.nextPage = nextPage
        }

        val previousPage = boards.previousPage
        // A null previousPage sets Int.MAX_VALUE, but any later non-null value is smaller and
        // replaces it.
        if (previousPage == null) {
            this.previousPage = Int.MAX_VALUE
        } else if (this.previousPage == -1 || previousPage < this.previousPage) {
            this.previousPage = previousPage
        }
    }

    /**
     * Returns early when the bound is unknown or exhausted, the page is already recorded, or
     * loading is paused.
     */
    fun loadPreviousPage() {
        if (previousPage == -1 || previousPage == Int.MAX_VALUE || loadedPages.contains(
                previousPage
            ) || paused) {
            return
        }
        val page = previousPage
        // Recorded before the request, so repeated scroll triggers during the request are ignored.
        loadedPages.add(page)
        val subscription = fetchLeaderBoards(page)
            .observeOn(observeScheduler)
            .subscribeOn(subscribeScheduler)
            .doOnSubscribe { view?.setError(false) }
            .doOnSubscribe { view?.setPreviousPageLoading(true) }
            .subscribe({
                view?.setPreviousPageLoading(false)
                leaderBoardUpdated(it)
            }, {
                // Forgetting the page lets a later call request it again.
                loadedPages.remove(page)
                view?.setPreviousPageLoading(false)
                view?.setError(true)
            })
        addSubscription(subscription)
    }

    fun loadNextPage() {
        // Uses the same guard as loadPreviousPage, applied to the forward bound.
        if (nextPage == -1 || nextPage == Int.MAX_VALUE || loadedPages.contains(nextPage) || paused) {
            return
        }
        val page = nextPage
        loadedPages.add(page)
        val subscription = fetchLeaderBoards(page)
            .observeOn(observeScheduler)
            .subscribeOn(subscribeScheduler)
            .doOnSubscribe { view?.setError(false) }
            .doOnSubscribe { view?.setNextPageLoading(true) }
            .subscribe({
                view?.setNextPageLoading(false)
                leaderBoardUpdated(it)
            }, {
                // Forgetting the page lets a later call request it again.
                loadedPages.remove(page)
                view?.setNextPageLoading(false)
                view?.setError(true)
            })
        addSubscription(subscription)
    }

    /**
     * Implemented by the leaderboard view; this presenter calls only the loading, error and
     * showEntries members.
     */
    interface View2 {
        fun setNextPageLoading(next: Boolean)
        fun setPreviousPageLoading(next: Boolean)
        fun setLoading(loading: Boolean)
        fun setError(error: Boolean)
        fun setEmptyState(visible: Boolean)
        fun setRefreshing(refreshing: Boolean)
        fun setCompetitionId(id: Long?)
        fun showEntries(entries: List<LeaderBoardEntry>)
        fun showUser(user: User)
    }
}
