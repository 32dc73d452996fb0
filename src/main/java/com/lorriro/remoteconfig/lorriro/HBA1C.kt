/*
 * Holds the measurement unit string for the hba1c section, read from the "measurement_unit" JSON
 * key and parcelled as a single string.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class HBA1C(
    @field:b_2("measurement_unit") val measurementUnit: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(measurementUnit)
    }

    companion object CREATOR : Parcelable.Creator<HBA1C> {
        override fun createFromParcel(parcel: Parcel): HBA1C {
            // The !! holds because measurementUnit is non-null, so a string was always written.
            return HBA1C(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<HBA1C?> {
            return arrayOfNulls(size)
        }
    }
}
