/*
 * Carries one enabled flag, mapped by Gson from the JSON key enabled, and passes it through a
 * Parcel as a single int.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Labs(
    @b_2("enabled")
    val enabled: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Parcel has no Boolean write here, so true becomes 1 and false becomes 0.
        out.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Labs> = object : Parcelable.Creator<Labs> {
            override fun createFromParcel(`in`: Parcel): Labs {
                // Any nonzero int reads back as true.
                return Labs(
                    enabled = `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Labs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
