/*
 * Models a user as parsed from JSON by Gson and passed between Android components as a Parcelable.
 * Avatar and organisation data stay private and are exposed only through nullable derived
 * properties. writeToParcel and the CREATOR must handle the same fields in the same order.
 */
package com.lorriro.rest.model.user

import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.me.UserProfile
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Defaults let callers pass only a username, giving an id of 0 and an empty displayName;
 * JvmOverloads creates matching overloads for Java callers.
 */
data class User @JvmOverloads constructor(
        @field:JsonFieldName("username") val username: String,
        @field:JsonFieldName("id") val id: Long = 0,
        @field:JsonFieldName("display_name") override val displayName: String = "",
        @field:JsonFieldName("profile_picture_url") private val profilePictureUrl: String? = null,
        @field:JsonFieldName("following") var isFollowing: Boolean = false,
        @field:JsonFieldName("follower") val isFollower: Boolean = false,
        @field:JsonFieldName("following_pending") var isFollowingPending: Boolean = false,
        @field:JsonFieldName("follower_pending") val isFollowerPending: Boolean = false,
        @field:JsonFieldName("location") var location: String? = null,
        @field:JsonFieldName("image") private var image: UserImage? = null,
        @field:JsonFieldName("is_hidden") var isHidden: Boolean = false,
        @field:JsonFieldName("organisation") private val organisation: Organisation? = null
) : IUser, Parcelable {

    /**
     * Null when no image is set; otherwise the 100x100 URL, which may itself be null.
     */
    val smallAvatarUrl: String?
        get() = image?.image100x100

    val largeAvatarUrl: String?
        get() = image?.image300x300

    val organisationLabel: String?
        get() = organisation?.label

    /**
     * Marks the result as followed, with no follower or pending flags, and sets the profile
     * picture URL and organisation to null instead of taking them from the profile.
     */
    constructor(userProfile: UserProfile): this(
            userProfile.username,
            userProfile.id,
            userProfile.displayName,
            null,
            true,
            false,
            false,
            false,
            userProfile.location,
            userProfile.image,
            userProfile.isHidden,
            null
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the format: createFromParcel reads fields back by position, so changing
     * one side alone misaligns every later field. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.username)
        out.writeLong(this.id)
        out.writeString(this.displayName)
        out.writeString(this.profilePictureUrl)
        out.writeInt(if (this.isFollowing) 1 else 0)
        out.writeInt(if (this.isFollower) 1 else 0)
        out.writeInt(if (this.isFollowingPending) 1 else 0)
        out.writeInt(if (this.isFollowerPending) 1 else 0)
        out.writeString(this.location)
        // A 1 or 0 flag comes before the image. For a null image only 0 is written, and the reader
        // then returns null without reading any image fields.
        this.image?.let {out.writeInt(1); it.writeToParcel(out, flags)} ?: out.writeInt(0)
        out.writeInt(if (this.isHidden) 1 else 0)
        this.organisation?.let {out.writeInt(1); it.writeToParcel(out, flags)} ?: out.writeInt(0)
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR to rebuild the object, and JvmField makes
         * it a plain static field rather than a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User = User(
                    source.readString(),
                    source.readLong(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString(),
                    if (source.readInt() != 0) UserImage.CREATOR.createFromParcel(source) else null,
                    source.readInt() != 0,
                    if (source.readInt() != 0) Organisation.CREATOR.createFromParcel(source) else null
            )
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
