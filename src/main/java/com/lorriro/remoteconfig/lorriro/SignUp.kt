/*
 * Holds a help URL read from the "help_url" JSON key and parcels it as a single string.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class SignUp(
    @field:b_2("help_url")
    val helpUrl: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(helpUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SignUp> = object : Parcelable.Creator<SignUp> {

            // The !! turns a null string in the parcel into a NullPointerException instead of a
            // null helpUrl.
            override fun createFromParcel(parcel: Parcel) = SignUp(
                helpUrl = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<SignUp>(size)
        }
    }
}
