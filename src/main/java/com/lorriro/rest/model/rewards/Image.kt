/*
 * Carries three sized image strings. Gson fills them from JSON by their serialized names, and they
 * are passed between Android components as a Parcelable with a hand-written creator.
 */
package com.lorriro.rest.model.rewards

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class Image (
        @field:b_2("large") var large: String?,
        @field:b_2("small") var small: String?,
        @field:b_2("medium") var medium: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order of large, small, medium must match the read order in createFromParcel,
        // or the sizes would come back swapped.
        out.writeString(large)
        out.writeString(small)
        out.writeString(medium)
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): com.lorriro.rest.model.rewards.Image {
            // Reads the three strings in the same order they were written, and null strings come
            // back as null.
            return com.lorriro.rest.model.rewards.Image(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<com.lorriro.rest.model.rewards.Image?> {
            return arrayOfNulls(size)
        }
    }
}
