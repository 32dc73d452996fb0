/*
 * Holds per-challenge screen state that survives configuration changes: plain flags and ids,
 * LiveData for the challenge and the team leaderboard, and Rx subjects through which the screen
 * and its tabs exchange events. updateChallengeState maps a Challenge's joined, started, active
 * and ended flags to an ActivityMetricState and stores it, so challengeState can be read only
 * after that call. clearChallenge resets the team and tab data between challenges.
 */
package app.challenge3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.mvp.SingleLiveEvent
import leaderboard.small.SmallLeaderboardUiData
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.lorriro.rest.model.enterprise.challenge.Post
import com.lorriro.rest.model.enterprise.challenge.Team
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ChallengeViewModel : ViewModel() {
    /**
     * This is lateinit, so reading it before updateChallengeState has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var challengeState: ActivityMetricState
    var challengeCompleted = false
    var postsDisabled = false
    var team: Team? = null
    var isTeamJoined = false
    var challengeId = ""
    var selectedTab = 0
    var isFirstLoad = true

    val challengeLiveData = MutableLiveData<TeamLeaderboardData>()

    /**
     * These PublishSubjects pass events only to observers subscribed at that moment; nothing
     * emitted earlier is replayed.
     */
    val pageSelectedSubject = PublishSubject.create<Int>()
    val refreshSubject = PublishSubject.create<Any>()
    val joinSubject = PublishSubject.create<Any>()
    val leaveSubject = PublishSubject.create<Any>()

    val teamsLiveData = MutableLiveData<SmallLeaderboardUiData>()

    val leaderboardSubject = PublishSubject.create<PagedList<Post>>()
    val retrySubject = PublishSubject.create<Any>()
    val searchSubject = PublishSubject.create<String>()

    /**
     * Unlike the publish subjects, this replays its latest Boolean to each new subscriber.
     */
    val confirmSubject = BehaviorSubject.create<Boolean>()
    val challengeSubject = SingleLiveEvent<Challenge>()

    /**
     * A challenge's screen is gone: the next challenge opened starts on the first tab with no
     * leftover team or challenge data (the view model belongs to the activity and outlives it).
     */
    fun clearChallenge() {
        // Assigning value directly, rather than posting it, must happen on the main thread.
        teamsLiveData.value = null
        challengeLiveData.value = null
        team = null
        selectedTab = 0
    }

    /**
     * Joined, started and active gives Ongoing.ActiveWithoutProgress; joined, started, not active
     * but ended gives ActiveUnknown; joined but not started gives ActiveWithProgress. The
     * not-joined branch follows the same pattern with the Finished variants. A started challenge
     * that is neither active nor ended throws UnsupportedOperationException and leaves
     * challengeState unchanged.
     */
    fun updateChallengeState(challenge: Challenge): ActivityMetricState {
        val state = if (challenge.isJoined()) {
            if (challenge.hasStarted()) {
                if (challenge.isActive()) {
                    ActivityMetricState.Ongoing.ActiveWithoutProgress(
                        challenge.activity,
                        challenge.metric
                    )
                } else if (challenge.hasEnded()) {
                    ActivityMetricState.Ongoing.ActiveUnknown(
                        challenge.activity,
                        challenge.metric
                    )
                } else {
                    throw UnsupportedOperationException("Can't build state")
                }
            } else {
                ActivityMetricState.Ongoing.ActiveWithProgress(challenge.activity, challenge.metric)
            }
        } else {
            if (challenge.hasStarted()) {
                if (challenge.isActive()) {
                    ActivityMetricState.Finished.FinishedWithoutProgress(
                        challenge.activity,
                        challenge.metric
                    )
                } else if (challenge.hasEnded()) {
                    ActivityMetricState.Finished.FinishedUnknown(
                        challenge.activity,
                        challenge.metric
                    )
                } else {
                    throw UnsupportedOperationException("Can't build state")
                }
            } else {
                ActivityMetricState.Finished.FinishedWithProgress(
                    challenge.activity,
                    challenge.metric
                )
            }
        }
        challengeState = state
        return challengeState
    }
}
