package app.challenge.list

import com.lorriro.rest.model.challenges.Competition

// The old list's adapter reads the competition's joined and active states as properties.
internal val Competition.isJoined: Boolean get() = isJoined()
internal val Competition.isActive: Boolean get() = isActive()
