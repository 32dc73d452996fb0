/*
 * Holds a user's two avatar URLs, 300x300 and 100x100, either of which may be null, and writes
 * them to a Parcel as two strings.
 */
package com.lorriro.rest.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName

data class UserImage(
        @field:JsonFieldName("300x300") val image300x300: String?,
        @field:JsonFieldName("100x100") val image100x100: String?

) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The 300x300 URL is written first, and createFromParcel reads in the same order, so
     * reordering only one side swaps the two sizes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.image300x300)
        out.writeString(this.image100x100)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserImage> = object : Parcelable.Creator<UserImage> {
            override fun createFromParcel(source: Parcel): UserImage = UserImage(
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<UserImage?> = arrayOfNulls(size)
        }
    }
}
