/*
 * Checks which ActivityMetricState ChallengeViewModel derives from a challenge's joined flag and
 * from where its start and end dates fall relative to now. Each challenge is parsed from JSON
 * built per case, so only those three inputs vary. The expectations pair joined challenges with
 * Ongoing states and challenges not joined with Finished states, and choose the sub-state by the
 * dates.
 */
package app.challenge3

import com.lorriro.rest.model.enterprise.challenge.Challenge
import json.JsonHelper
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/** The state a challenge's detail shows, from whether the user joined and where the dates are. */
class ChallengeViewModelTest {
    /**
     * One view model serves every case in a test, so challengeState holds the last result.
     */
    private val viewModel = ChallengeViewModel()

    private fun challenge(startDays: Long, endDays: Long, joined: Boolean): Challenge {
        // Dates are day offsets from the current time, in ISO offset form, so each case stays
        // before, during or after now on whatever day the test runs.
        fun day(days: Long) = ZonedDateTime.now().plusDays(days).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        // The participant object is what marks the challenge as joined; the empty string leaves
        // the key out altogether.
        val participant = if (!joined) "" else """, "participant": {"goal_value": 0, "metric": "steps", "rank": 1,
            "rank_ordinal": "1st", "team_id": 0, "total_value": 0, "tracker_name": "", "suitable_tracker_connected": true,
            "user": {"display_name": "Sam", "email": "", "id": 2}}"""
        return JsonHelper.getInstance().fromJson("""{"activity": "walking", "metric": "steps", "id": 1, "status": "ongoing",
            "type": "individual", "start_date": "${day(startDays)}", "end_date": "${day(endDays)}", "participants_count": 1,
            "participant_goal": 0, "tags": [], "content": {"title": "", "description": "", "image_src": ""},
            "challenge_value": {"avg": 0, "max": 0, "min": 0, "total": 0}$participant}""", Challenge::class.java)
    }

    @Test
    fun aJoinedChallengeIsOngoingByItsDates() {
        // start -1 and end 5 spans now, start 2 lies ahead, and -9 to -2 is over; the expected
        // states are WithoutProgress, WithProgress and Unknown, in that order.
        assertTrue(viewModel.updateChallengeState(challenge(-1, 5, true)) is ActivityMetricState.Ongoing.ActiveWithoutProgress)
        assertTrue(viewModel.updateChallengeState(challenge(2, 5, true)) is ActivityMetricState.Ongoing.ActiveWithProgress)
        assertTrue(viewModel.updateChallengeState(challenge(-9, -2, true)) is ActivityMetricState.Ongoing.ActiveUnknown)
    }

    @Test
    fun aChallengeNotJoinedIsFinishedByItsDatesAndTheStateIsKept() {
        assertTrue(viewModel.updateChallengeState(challenge(-1, 5, false)) is ActivityMetricState.Finished.FinishedWithoutProgress)
        assertTrue(viewModel.updateChallengeState(challenge(2, 5, false)) is ActivityMetricState.Finished.FinishedWithProgress)
        val ended = viewModel.updateChallengeState(challenge(-9, -2, false))
        assertTrue(ended is ActivityMetricState.Finished.FinishedUnknown)
        // assertSame: the returned state is also the one stored in challengeState.
        assertSame(ended, viewModel.challengeState)
    }
}
