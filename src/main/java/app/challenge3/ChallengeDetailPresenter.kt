package app.challenge3

import app.ui.UiUtils
import challenge.list.Label
import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Challenge
import leaderboard.small.SmallLeaderboardUiData
import javax.inject.Inject

class ChallengeDetailPresenter @Inject constructor(
    private val managerAnalytics: ManagerAnalytics,
    @JvmField val challengeRepository: ChallengeRepository
) : BasePresenter<ChallengeDetailPresenter.View>() {

    /**
     * Must be assigned before bindChallenge runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var challengeViewModel: ChallengeViewModel
    var challengeId: String? = null
    var challenge: Challenge? = null

    /**
     * The state is computed first because the leaderboard step, the goal step and showState all
     * depend on it.
     */
    fun bindChallenge(view: View, challenge: Challenge) {
        // Update the state.
        val state = challengeViewModel.updateChallengeState(challenge)

        // Update the UI.
        view.showTitle(challenge.content.title)
        view.showDateRange(challenge.startDate, challenge.endDate)
        val icon = UiUtils.challengeActivityIcon(challenge)
        val activity = Label(challenge.activity, icon)
        view.showActivity(activity)
        view.showParticipantsCount(challenge.participantsCount)
        view.showDescription(challenge.content.description)
        view.showBadges(challenge.content.badgeSrc)
        view.showState(state)

        // Leaderboard data is built only for ongoing challenges that carry a participants list.
        // Otherwise nothing is handed to teamsLiveData.
        if (state is ActivityMetricState.Ongoing) {
            challenge.participants?.let { participants ->
                challengeViewModel.teamsLiveData.postValue(
                    SmallLeaderboardUiData(
                        participants = participants,
                        challengeActivity = challenge.activity,
                        participantsCount = challenge.participantsCount,
                        challengeState = state
                    )
                )
            }
        }

        // Update the users goal.
        when {
            // A zero goal wins over every state, so such challenges never show a goal or progress,
            // even while ongoing.
            challenge.participantGoal == 0 -> {
                view.showNoGoal()
            }

            state is ActivityMetricState.Ongoing -> {
                // Progress is shown only after the participant has synced. A null participant, or
                // a null or empty lastSyncTime, falls back to the plain goal.
                if (!challenge.participant?.lastSyncTime.isNullOrEmpty()) {
                    challenge.participant?.let { participant ->
                        view.showProgress(
                            participant.totalValue,
                            participant.goalValue,
                            participant.metric
                        )
                    }
                } else {
                    view.showGoal(challenge.participantGoal, challenge.metric)
                }
            }

            else -> {
                view.showGoal(challenge.participantGoal, challenge.metric)
            }
        }

        // Without a participant entry, the tracker warning visibility is left unchanged.
        challenge.participant?.let { view.showTrackerWarning(!it.suitableTrackerConnected) }
    }

    interface View {
        fun showTitle(title: String?)
        fun showSubtitle(teamName: String)
        fun showMessage(message: String)
        fun showTrackerWarning(visible: Boolean)
        fun showDescription(description: String?)
        fun setJoinVisible(isVisible: Boolean)
        fun showLoading()
        fun hideLoading()
        fun showToast(text: String?)
        fun showDialog(title: String, description: String?)
        fun showDateRange(startDate: String?, endDate: String?)
        fun showParticipantsCount(numberOfParticipants: Int)
        fun showActivity(activity: Label)
        fun showGoal(goal: Int, metric: String?)
        fun showProgress(value: Int, goal: Int, metric: String?)
        fun showState(state: ActivityMetricState)
        fun showEmpty()
        fun showNoGoal()
        fun showBadges(badges: List<Image>?)
        fun refresh()
        fun showContent()
        fun hideContent()
        fun close()
    }
}
