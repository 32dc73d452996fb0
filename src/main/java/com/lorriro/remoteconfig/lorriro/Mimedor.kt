/*
 * Keeps one duration in milliseconds, taken from JSON key dual_branding_display_time_millis, and
 * moves it through a Parcel as a 64-bit long.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Mimedor(
    @b_2("dual_branding_display_time_millis")
    val dualBrandingDisplayTimeMillis: Long
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeLong pairs with readLong, so the full Long range survives the round trip, including
        // zero or negative values.
        out.writeLong(dualBrandingDisplayTimeMillis)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Mimedor> = object : Parcelable.Creator<Mimedor> {
            override fun createFromParcel(`in`: Parcel): Mimedor {
                return Mimedor(
                    dualBrandingDisplayTimeMillis = `in`.readLong()
                )
            }

            override fun newArray(size: Int): Array<Mimedor?> {
                return arrayOfNulls(size)
            }
        }
    }
}
