/*
 * Carries two strings mapped from JSON keys access_code_info and userfriendly_access_code_info.
 * They are parcelled in declaration order.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class References(
    @b_2("access_code_info")
    val accessCodeInfo: String,
    @b_2("userfriendly_access_code_info")
    val userfriendlyAccessCodeInfo: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accessCodeInfo)
        out.writeString(userfriendlyAccessCodeInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<References> = object : Parcelable.Creator<References> {
            // Reads in the same order as writeToParcel, and !! throws a NullPointerException if
            // either slot holds null, so both strings must be present when written.
            override fun createFromParcel(`in`: Parcel): References {
                return References(
                    accessCodeInfo = `in`.readString()!!,
                    userfriendlyAccessCodeInfo = `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<References?> {
                return arrayOfNulls(size)
            }
        }
    }
}
