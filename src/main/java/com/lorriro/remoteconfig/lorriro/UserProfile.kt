/*
 * Holds two account-permission flags from remote config, mapped by Gson from their JSON keys and
 * made Parcelable so the flags can be passed between Android components.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class UserProfile(
    @field:b_2("allow_change_email")
    val allowChangeEmail: Boolean,

    @field:b_2("allow_change_password")
    val allowChangePassword: Boolean,
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    /**
     * Each flag becomes an int, 1 for true and 0 for false, and createFromParcel reads them back
     * in the same order: email first, then password.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (allowChangeEmail) 1 else 0)
        out.writeInt(if (allowChangePassword) 1 else 0)
    }
    companion object {
        private class UserProfileCreator: Parcelable.Creator<UserProfile> {
            override fun createFromParcel(parcel: Parcel): UserProfile {
                return UserProfile(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }
            override fun newArray(size: Int): Array<UserProfile?> { return arrayOfNulls(size) }
        }
        @JvmField val CREATOR: Parcelable.Creator<UserProfile> = UserProfileCreator()
    }
}
