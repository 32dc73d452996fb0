/*
 * Carries a title and URL pair across an Android Parcel. writeToParcel writes title and then url,
 * and CREATOR reads them back in that order because constructor arguments are evaluated left to
 * right. Changing only one of the two orders would swap the fields.
 */
package com.lorriro.rest.model.assessments

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ExtraInformation(val title: String, val url: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ExtraInformation> = object : Parcelable.Creator<ExtraInformation> {
            override fun createFromParcel(parcel: Parcel): ExtraInformation {
                return ExtraInformation(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ExtraInformation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
