/*
 * Sealed root for the one-off events that ProfileViewModel publishes through its relay.
 */
package app.profile

sealed class ProfileEvent {
}
