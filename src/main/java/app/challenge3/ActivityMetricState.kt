/*
 * Models a challenge's state as a sealed hierarchy in which every state carries an activity and a
 * metric string. Error wraps a failure, while Finished and Ongoing each split into with-progress,
 * without-progress and unknown. Callers can branch on the Ongoing or Finished group as a whole, as
 * ChallengeDetailPresenter does before it posts leaderboard data or chooses between progress and
 * goal.
 */
package app.challenge3

sealed class ActivityMetricState(val activity: String, val metric: String) {
    /**
     * Passes empty activity and metric strings, so code that reads those fields from an error
     * state gets empty text rather than null.
     */
    data class Error(val error: Throwable) : ActivityMetricState("", "")

    /**
     * States for challenges already finished.
     */
    sealed class Finished(
        activity: String,
        metric: String
    ) : ActivityMetricState(activity, metric) {
        class FinishedWithoutProgress(activity: String, metric: String) : Finished(activity, metric)
        class FinishedWithProgress(activity: String, metric: String) : Finished(activity, metric)
        class FinishedUnknown(activity: String, metric: String) : Finished(activity, metric)
    }

    /**
     * States for challenges that are still ongoing.
     */
    sealed class Ongoing(
        activity: String,
        metric: String
    ) : ActivityMetricState(activity, metric) {
        class ActiveWithoutProgress(activity: String, metric: String) : Ongoing(activity, metric)
        class ActiveWithProgress(activity: String, metric: String) : Ongoing(activity, metric)
        class ActiveUnknown(activity: String, metric: String) : Ongoing(activity, metric)
    }
}
