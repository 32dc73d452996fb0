/*
 * Wraps a single minimum-version number from remote config, read from the JSON key min by Gson and
 * written to a Parcel as one int.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class VersionSupport(
    @field:b_2("min")
    val min: Int,
)
: Parcelable {
    /**
     * The no-argument constructor lets Gson start from min = 0, so a JSON object without the min
     * key yields 0.
     */
    constructor() : this(min = 0)

    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(min)
    }
    companion object {
        private class VersionSupportCreator : Parcelable.Creator<VersionSupport> {
            override fun createFromParcel(parcel: Parcel): VersionSupport {
                return VersionSupport(
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<VersionSupport?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VersionSupport> = VersionSupportCreator()
    }
}
