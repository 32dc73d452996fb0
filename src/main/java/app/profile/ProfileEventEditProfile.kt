/*
 * Data-free singleton event; the same instance is emitted every time.
 */
package app.profile

object ProfileEventEditProfile : ProfileEvent()
