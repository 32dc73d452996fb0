/*
 * Wraps a single stress level for Gson and for Parcelable transfer, and stores it in the parcel as
 * one int.
 */
package com.lorriro.rest.model.me

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName

@SuppressLint("ParcelCreator")
data class StressInfo(@JsonFieldName("stress_level") val stressLevel: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single int is the only value that createFromParcel reads back.
        out.writeInt(stressLevel)
    }

    companion object CREATOR : Parcelable.Creator<StressInfo> {
        override fun createFromParcel(parcel: Parcel): StressInfo {
            return StressInfo(parcel.readInt())
        }

        override fun newArray(size: Int): Array<StressInfo?> {
            return arrayOfNulls(size)
        }
    }
}
