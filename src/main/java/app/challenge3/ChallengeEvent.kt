/*
 * The fixed set of user actions on a challenge screen, each one a singleton object.
 */
package app.challenge3

sealed class ChallengeEvent {
    object Refresh : ChallengeEvent()
    object Share : ChallengeEvent()
    object Join : ChallengeEvent()
    object Leave : ChallengeEvent()
    object Back : ChallengeEvent()
}
