package app.profile

import com.lorriro.rest.model.enterprise.challenge.User

/** The signed-in user's profile was edited: [user] as it is stored now. */
data class ProfileEventUserUpdated(val user: User) : ProfileEvent()
