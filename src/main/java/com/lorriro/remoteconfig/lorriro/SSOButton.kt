/*
 * Holds button text plus an optional id from JSON and parcels both as strings.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class SSOButton(
        @field:b_2("text")
        val text: String,
        @field:b_2("text_crowdin_id")
        val textCrowdinId: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Labels the second property as resId rather than by its property name.
     */
    override fun toString() = "SSOButton(text=$text, resId=$textCrowdinId)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(textCrowdinId)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SSOButton> {

            // Only text is forced non-null. The id may read back as null because writeString
            // accepts null and readString returns it.
            override fun createFromParcel(parcel: Parcel) = SSOButton(
                    text = parcel.readString()!!,
                    textCrowdinId = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<SSOButton>(size)
        }
    }
}
