/*
 * Holds four URL strings from a remote config JSON. Gson fills the fields by their snake_case
 * keys, and the Parcel code writes and reads them in one fixed order so the object can travel
 * between Android components.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class HelpAndSupport(
    @b_2("faq_url")
    val faqUrl: String,
    @b_2("terms_of_service_url")
    val termsOfServiceUrl: String,
    @b_2("external_support_url")
    val externalSupportUrl: String,
    @b_2("reset_password_url")
    val resetPasswordUrl: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The order here must match createFromParcel: FAQ, terms of service, external support, then
     * reset password.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(faqUrl)
        out.writeString(termsOfServiceUrl)
        out.writeString(externalSupportUrl)
        out.writeString(resetPasswordUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HelpAndSupport> = object : Parcelable.Creator<HelpAndSupport> {
            override fun createFromParcel(`in`: Parcel): HelpAndSupport {
                // The arguments are positional, so each read fills the field written at the same
                // step, and !! throws if that slot holds null.
                return HelpAndSupport(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<HelpAndSupport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
