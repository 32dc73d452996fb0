/*
 * Holds what the profile screen displays. Equality is written out by hand over all three fields,
 * so separate instances with equal contents compare equal.
 */
package app.profile

import com.lorriro.rest.model.Image

/**
 * Data shown on the profile screen
 */
class ProfileUiData(val displayName: String, val profilePicture: List<Image>?,
                    var showLoggedInUserViews: Boolean) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileUiData) return false

        if (displayName != other.displayName) return false
        if (profilePicture != other.profilePicture) return false
        if (showLoggedInUserViews != other.showLoggedInUserViews) return false

        return true
    }

    override fun hashCode(): Int {
        var result = displayName.hashCode()
        result = 31 * result + (profilePicture?.hashCode() ?: 0)
        // showLoggedInUserViews is mutable and part of the hash, so changing it moves an instance
        // stored in a hash-based collection out of its bucket.
        result = 31 * result + (if (showLoggedInUserViews) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ProfileUiData(displayName=$displayName, profilePicture=$profilePicture, showLoggedInUserViews=$showLoggedInUserViews)"
    }
}
