/*
 * Holds support contact details plus a nested health settings object, mapped from JSON keys by
 * Gson and carried between Android components as a Parcelable. The two strings are written first,
 * and the nested object appends its own fields after them, so the reader must consume them in that
 * same order.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Trackers(
    @field:b_2("support_email")
    val supportEmail: String,

    @field:b_2("support_phone_number")
    val supportPhoneNumber: String,

    @field:b_2("samsung_health")
    val samsungHealth: SamsungHealth,
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(supportEmail)
        out.writeString(supportPhoneNumber)
        samsungHealth.writeToParcel(out, flags)
    }
    companion object {
        private class TrackersCreator: Parcelable.Creator<Trackers> {
            override fun createFromParcel(parcel: Parcel): Trackers {
                // The !! makes a null string read from the parcel throw instead of building the
                // object.
                return Trackers(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    SamsungHealth.CREATOR.createFromParcel(parcel),
                )
            }
            override fun newArray(size: Int): Array<Trackers?> { return arrayOfNulls(size) }
        }
        @JvmField val CREATOR: Parcelable.Creator<Trackers> = TrackersCreator()
    }
}
