/*
 * Holds the friends on/off switch from remote configuration, read from the "enabled" JSON key and
 * parcelled as one int.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Friends(
    @field:b_2("enabled") val enabled: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Friends> {
        override fun createFromParcel(parcel: Parcel): Friends {
            // Any nonzero int becomes true, matching the 1 or 0 written by writeToParcel.
            return Friends(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Friends?> {
            return arrayOfNulls(size)
        }
    }
}
