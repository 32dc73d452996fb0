/*
 * Models a user profile read from JSON through Gson, each property bound to its wire key by the
 * SerializedName annotation imported under an alias. Optional keys are modelled as nullable
 * properties or given zero or false defaults. The class satisfies IUser through displayName and
 * adds one derived avatar URL taken from the nested image.
 */
package com.lorriro.rest.model.me

import com.lorriro.rest.model.user.IUser
import com.lorriro.rest.model.user.Organisation
import com.lorriro.rest.model.user.UserImage
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

/**
 * Properties without a default must be passed whenever the class is built in Kotlin code,
 * including acceptedTAndCs and acceptedDataPrivacy, which are nullable but still have no default,
 * so a caller must pass null explicitly. Height is a centimetre Float defaulting to 0.0, while
 * weight stays a raw String.
 */
data class UserProfile(
        @b_2("id")
        val id: Long,

        @b_2("region")
        val region: String? = null,

        @b_2("organisation")
        val organisation: Organisation? = null,

        @b_2("username")
        val username: String,

        @b_2("first_name")
        val firstName: String,

        @b_2("last_name")
        val lastName: String,

        @b_2("display_name")
        override val displayName: String,

        @b_2("named_user")
        val namedUser: String? = null,

        @b_2("profile_picture_url")
        val profilePictureUrl: String? = null,

        @b_2("units_system")
        val unitsSystem: String? = null,

        @b_2("birthday")
        val birthday: LocalDate? = null,

        @b_2("gender")
        val gender: Gender? = null,

        @b_2("location")
        val location: String? = null,

        @b_2("timezone")
        val timezone: String? = null,

        @b_2("timezone_offset_minutes")
        val timezoneOffsetMinutes: Long = 0L,

        @b_2("onboarding_status")
        val onboardingStatus: OnboardingStatus,

        @b_2("score")
        val score: Long = 0L,

        @b_2("followers_count")
        val followersCount: Long = 0L,

        @b_2("following_count")
        val followingCount: Long = 0L,

        @b_2("pending_response_count")
        val pendingResponseCount: Long = 0L,

        @b_2("pending_answer_count")
        val pendingAnswerCount: Long = 0L,

        @b_2("trackers_count")
        val trackersCount: Long = 0L,

        @b_2("channels_count")
        val channelsCount: Long = 0L,

        @b_2("has_set_password")
        val hasSetPassword: Boolean = false,

        @b_2("email")
        val email: String,

        @b_2("image")
        val image: UserImage? = null,

        @b_2("height_cm")
        val height: Float = 0.0f,  // height in centimetres

        @b_2("weight")
        val weight: String? = null,

        @b_2("tier")
        val tier: Long = 0L,

        @b_2("is_hidden")
        val isHidden: Boolean = false,

        @b_2("journey_focus")
        val journeyFocus: String,

        @b_2("pregnancy_due_date")
        val pregnancyDueDate: String? = null,

        @b_2("accepted_tandcs")
        val acceptedTAndCs: Boolean?,

        @b_2("accepted_data_privacy")
        val acceptedDataPrivacy: Boolean?,

        @b_2("date_joined")
        val dateJoined: ZonedDateTime,

        @b_2("journey_date_joined")
        val journeyDateJoined: LocalDate? = null,

        @b_2("is_sso_user")
        val isSsoUser: Boolean? = null
) : IUser {
    // A getter rather than a constructor property, so it is recomputed on each read and takes no
    // part in the generated equals, hashCode, toString or copy.
    val largeAvatarUrl: String?
        get() {
            // Null when image is absent; otherwise whatever the image's image300x300 value holds.
            return image?.image300x300
    }
}
