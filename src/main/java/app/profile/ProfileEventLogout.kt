/*
 * Data-free singleton event, so subscribers can match it by identity.
 */
package app.profile

object ProfileEventLogout : ProfileEvent()
