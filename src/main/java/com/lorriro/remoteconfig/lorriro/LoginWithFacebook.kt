/*
 * Keeps one Boolean from JSON key enabled, and the Parcel methods turn it into a single int and
 * back, so the object can be put into an Intent or a Bundle.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class LoginWithFacebook(
    @b_2("enabled")
    val enabled: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The int encoding is 1 for true and 0 for false, matched by the != 0 test when reading.
        out.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginWithFacebook> = object : Parcelable.Creator<LoginWithFacebook> {
            override fun createFromParcel(`in`: Parcel): LoginWithFacebook {
                return LoginWithFacebook(
                    enabled = `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LoginWithFacebook?> {
                return arrayOfNulls(size)
            }
        }
    }
}
