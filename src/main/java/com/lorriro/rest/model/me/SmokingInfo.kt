/*
 * Holds a nullable cigarettes-per-day count and a nullable stop date for Gson and for Parcelable
 * transfer, so createFromParcel must read in the same order that writeToParcel writes.
 */
package com.lorriro.rest.model.me

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate
import com.google.gson.annotations.SerializedName as JsonFieldName

@SuppressLint("ParcelCreator")
data class SmokingInfo(
    @JsonFieldName("cigarettes_per_day") val cigarettesPerDay: Int?,
    @JsonFieldName("stopping") val stopping: LocalDate?
) : Parcelable {

    /**
     * True only when both fields are set, so either one being null gives false.
     */
    fun hasData() = cigarettesPerDay != null && stopping != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A single 0 marks a missing value, otherwise 1 is followed by the value
        if (cigarettesPerDay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cigarettesPerDay)
        }
        // The date goes through Serializable, which also carries a null date.
        out.writeSerializable(stopping)
    }

    companion object CREATOR : Parcelable.Creator<SmokingInfo> {
        override fun createFromParcel(parcel: Parcel): SmokingInfo {
            // The first readInt is the presence flag, and the value int is read only when the flag
            // is nonzero.
            return SmokingInfo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as LocalDate?
            )
        }

        override fun newArray(size: Int): Array<SmokingInfo?> = arrayOfNulls(size)
    }
}
