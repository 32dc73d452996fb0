/*
 * Holds the timeline section of remote config, filled from JSON by Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. writeToParcel and the CREATOR must
 * keep the same field order: two booleans stored as ints, then the post count as a long.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Timeline(
    @field:b_2("carousel_enabled")
    val carouselEnabled: Boolean,

    @field:b_2("weekly_target_enabled")
    val weeklyTargetEnabled: Boolean,

    @field:b_2("carousel_number_of_posts")
    val carouselNumberOfPosts: Long,
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (carouselEnabled) 1 else 0)
        out.writeInt(if (weeklyTargetEnabled) 1 else 0)
        out.writeLong(carouselNumberOfPosts)
    }
    companion object {
        private class TimelineCreator: Parcelable.Creator<Timeline> {
            override fun createFromParcel(parcel: Parcel): Timeline {
                // Any nonzero int reads back as true, matching the 1 or 0 written above.
                return Timeline(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                )
            }
            override fun newArray(size: Int): Array<Timeline?> { return arrayOfNulls(size) }
        }
        @JvmField val CREATOR: Parcelable.Creator<Timeline> = TimelineCreator()
    }
}
