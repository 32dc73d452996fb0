/*
 * Wraps the enabled flag mapped from JSON key enabled and flattens it into a Parcel so it can
 * cross Activity or process boundaries.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class LoginWithApple(
    @b_2("enabled")
    val enabled: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginWithApple> = object : Parcelable.Creator<LoginWithApple> {
            override fun createFromParcel(`in`: Parcel): LoginWithApple {
                // Reads the one int that writeToParcel wrote, where 0 becomes false and every
                // other value becomes true.
                return LoginWithApple(
                    enabled = `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LoginWithApple?> {
                return arrayOfNulls(size)
            }
        }
    }
}
