/*
 * Holds the single content flag from remote configuration, read by Gson from the
 * "source_community_hub" key and parcelled as one int.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Content(
    @field:b_2("source_community_hub") val fromCommunityHub: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes 1 for true and 0 for false, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (fromCommunityHub) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }
}
