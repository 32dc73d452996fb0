/*
 * Describes one sign-on method: its name, type, button and the URL read from the "authorize_url"
 * key. It parcels these four fields in declaration order, with the button embedded inline.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class SSOAuthMethod(
        @field:b_2("name")
        val name: String,
        @field:b_2("type")
        val type: String,
        @field:b_2("button")
        val button: SSOButton,
        @field:b_2("authorize_url")
        val url: String
) : Parcelable {

    override fun describeContents() = 0

    override fun toString() = "SSOAuthMethod(name=$name, type=$type, button=$button, url=$url)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(type)
        // No null marker precedes the button, so SSOButton.CREATOR must be called at the matching
        // spot when reading.
        button.writeToParcel(out, flags)
        out.writeString(url)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SSOAuthMethod> {

            // Each !! throws if the corresponding string slot held null.
            override fun createFromParcel(parcel: Parcel) = SSOAuthMethod(
                    name = parcel.readString()!!,
                    type = parcel.readString()!!,
                    button = SSOButton.CREATOR.createFromParcel(parcel),
                    url = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<SSOAuthMethod>(size)
        }
    }
}
