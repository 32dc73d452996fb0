/*
 * Holds two nullable image strings read from the JSON keys "100x100" and "large", and implements
 * Parcelable so the pair can be written to and rebuilt from a Parcel.
 */
package com.lorriro.rest.model.calleno

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName

data class TwImages(

        @JsonFieldName("100x100")
        val userDisplayImage: String?,
        @JsonFieldName("large")
        val postLarge: String?

) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes the fields in declaration order, so createFromParcel must read them in that same
     * order or the two values would come back swapped.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userDisplayImage)
        out.writeString(postLarge)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TwImages> = object : Parcelable.Creator<TwImages> {
            override fun createFromParcel(source: Parcel): TwImages {
                val userDisplayImage = source.readString()
                val postLarge = source.readString()

                return TwImages(userDisplayImage, postLarge)
            }

            override fun newArray(size: Int) = arrayOfNulls<TwImages>(size)
        }
    }
}
