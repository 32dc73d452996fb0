/*
 * Describes a post's author (optional image, id, username and display name), with Gson mapping the
 * snake_case keys. It parcels these in a fixed order that CREATOR reads back identically.
 */
package com.lorriro.rest.model.calleno

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class Poster(
        val image: TwImages?,
        val id: String,
        @field:b_2("username") var userName: String,
        @field:b_2("display_name") val displayName: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 0 marks a missing image, and 1 means TwImages data follows.
        if (image == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        }
        dest.writeString(id)
        dest.writeString(userName)
        dest.writeString(displayName)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Poster> = object : Parcelable.Creator<Poster> {
            override fun createFromParcel(`in`: Parcel): Poster {
                val image = if (`in`.readInt() == 0) null else TwImages.CREATOR.createFromParcel(`in`)
                // The !! relies on these strings having been written from non-null properties, and
                // a null here throws NullPointerException.
                val id = `in`.readString()!!
                val userName = `in`.readString()!!
                val displayName = `in`.readString()!!

                return Poster(image, id, userName, displayName)
            }

            override fun newArray(size: Int): Array<Poster?> {
                return arrayOfNulls(size)
            }
        }
    }
}
