/*
 * Holds a comment total, which Gson fills from the JSON key total_count, and parcels it as a
 * single int.
 */
package com.lorriro.rest.model.calleno

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

class Comments(
        @field:b_2("total_count") val totalCount: Int
) : Parcelable {

    /**
     * Zero means no file descriptors are carried.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes only the count, so createFromParcel must read back exactly one int.
     */
    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) =
            dest.writeInt(totalCount)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Comments> = object : Parcelable.Creator<Comments> {
            override fun createFromParcel(`in`: Parcel): Comments {
                return Comments(`in`.readInt())
            }

            override fun newArray(size: Int): Array<Comments?> {
                return arrayOfNulls(size)
            }
        }
    }
}
