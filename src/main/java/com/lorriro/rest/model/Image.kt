/*
 * Holds an image source string with its width and height, and implements Parcelable by hand.
 * writeToParcel writes src, width and height in that order, and CREATOR reads them back in the
 * same order, so the two must always change together.
 */
package com.lorriro.rest.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Image(
    val src: String,
    val width: Int,
    val height: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(src)
        out.writeInt(width)
        out.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {

            override fun createFromParcel(parcel: Parcel): Image {
                // readString()!! throws if src was written as null.
                return Image(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)

        }
    }
}
