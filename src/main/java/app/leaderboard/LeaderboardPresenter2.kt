/*
 * Presenter that keeps a ChallengeRepository; its view contract only accepts a paged participant
 * list, and nothing here calls that view yet.
 */
package app.leaderboard

import androidx.paging.PagedList
import app.challenge3.ChallengeRepository
import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.enterprise.challenge.Participant

class LeaderboardPresenter2(
        val challengeRepository: ChallengeRepository,
        analytics: ManagerAnalytics) : BasePresenter<LeaderboardPresenter2.LeaderboardView>() {

    interface LeaderboardView {
        fun showParticipants(participants: PagedList<Participant>)
    }

}
