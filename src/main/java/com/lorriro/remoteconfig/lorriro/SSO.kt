/*
 * Holds single sign-on settings mapped from JSON keys by Gson and flattens them into an Android
 * Parcel. writeToParcel writes the enabled flag as 1 or 0, then two URL strings, then the Facebook
 * and Apple flags as one inline int each, then the client id. CREATOR.createFromParcel reads them
 * back in that same order, so reordering either side shifts every later read.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class SSO(
        @field:b_2("enabled")
        val enabled: Boolean,
        @field:b_2("base_url")
        val baseUrl: String,
        @field:b_2("redirect_url")
        val redirectUrl: String,
        @field:b_2("facebook")
        val facebook: Facebook,
        @field:b_2("apple")
        val apple: Apple,
        @field:b_2("client_id")
        val clientId: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        out.writeString(baseUrl)
        out.writeString(redirectUrl)
        facebook.writeToParcel(out, flags)
        apple.writeToParcel(out, flags)
        out.writeString(clientId)
    }

    /**
     * Wraps one flag. Its parcel form is a single int, which SSO writes inline between the
     * redirect URL and the Apple flag.
     */
    data class Facebook(@field:b_2("enabled") val enabled: Boolean) : Parcelable {

        /**
         * Builds an instance with the flag off when no value is supplied.
         */
        constructor(): this(enabled = false)

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Facebook> {

                override fun createFromParcel(parcel: Parcel) = Facebook(
                        enabled = parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<Facebook>(size)
            }
        }
    }

    data class Apple(@field:b_2("enabled") val enabled: Boolean) : Parcelable {

        constructor(): this(enabled = false)

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Apple> {

                override fun createFromParcel(parcel: Parcel) = Apple(
                        enabled = parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<Apple>(size)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SSO> {

            // Reads by position: enabled, baseUrl, redirectUrl, Facebook, Apple, clientId. Any
            // nonzero int becomes true, and a null string throws at the !!.
            override fun createFromParcel(parcel: Parcel) = SSO(
                    enabled = parcel.readInt() != 0,
                    baseUrl = parcel.readString()!!,
                    redirectUrl = parcel.readString()!!,
                    facebook = Facebook.CREATOR.createFromParcel(parcel),
                    apple = Apple.CREATOR.createFromParcel(parcel),
                    clientId = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<SSO>(size)
        }
    }
}
