/*
 * Holds two URLs mapped from JSON keys data_privacy_url and terms_and_conditions_url. They are
 * copied into and out of a Parcel as two strings in that order.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class PublicLegalDocuments(
    @b_2("data_privacy_url")
    val dataPrivacyUrl: String,
    @b_2("terms_and_conditions_url")
    val termsAndConditionsUrl: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Both values are untagged strings, so swapping these writes without swapping the reads
        // would silently exchange the two URLs.
        out.writeString(dataPrivacyUrl)
        out.writeString(termsAndConditionsUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublicLegalDocuments> = object : Parcelable.Creator<PublicLegalDocuments> {
            override fun createFromParcel(`in`: Parcel): PublicLegalDocuments {
                return PublicLegalDocuments(
                    dataPrivacyUrl = `in`.readString()!!,
                    termsAndConditionsUrl = `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PublicLegalDocuments?> {
                return arrayOfNulls(size)
            }
        }
    }
}
