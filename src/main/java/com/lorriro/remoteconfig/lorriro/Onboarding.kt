/*
 * Holds one Boolean mapped from JSON key user_details_email_enabled and passes it through a Parcel
 * as an int.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Onboarding(
    @b_2("user_details_email_enabled")
    val userDetailsEmailEnabled: Boolean
) : Parcelable {
    /**
     * Returns 0 because the parcel contents include no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written as 1 or 0, and createFromParcel treats any nonzero int as true, so the flag
        // round-trips unchanged.
        out.writeInt(if (userDetailsEmailEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Onboarding> = object : Parcelable.Creator<Onboarding> {
            override fun createFromParcel(`in`: Parcel): Onboarding {
                return Onboarding(
                    userDetailsEmailEnabled = `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Onboarding?> {
                return arrayOfNulls(size)
            }
        }
    }
}
