/*
 * Holds a pair of frontend and backend URLs parsed from JSON and carried through a Parcel as two
 * strings.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class DefaultRegion(
    @field:b_2("frontend_url") val frontendUrl: String,
    @field:b_2("backend_url") val backendUrl: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel stores no names, so the order frontendUrl then backendUrl must match the two
     * reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(frontendUrl)
        out.writeString(backendUrl)
    }

    companion object CREATOR : Parcelable.Creator<DefaultRegion> {
        override fun createFromParcel(parcel: Parcel): DefaultRegion {
            // Both fields are non-null, so writeToParcel never stores null here.
            return DefaultRegion(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DefaultRegion?> {
            return arrayOfNulls(size)
        }
    }
}
