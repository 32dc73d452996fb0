/*
 * Holds an enabled flag and an optional list of sign-on methods from JSON. It parcels the list
 * behind a presence marker so that a null list and an empty list stay distinct.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2
import java.util.ArrayList

data class SSOAuth(
        @field:b_2("enabled")
        val enabled: Boolean,
        @field:b_2("methods")
        val methods: List<SSOAuthMethod>?
) : Parcelable {

    override fun describeContents() = 0

    override fun toString() = "SSOAuth(isEnabled=$enabled, methods=$methods)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        // A leading 1 marks a present list, 0 a null one
        methods?.let {
            out.writeInt(1)
            // Example: two methods write 1, 2, then each method's fields in order. An empty list
            // writes 1, 0 and reads back as an empty list.
            out.writeInt(methods.size)
            methods.forEach {
                it.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SSOAuth> {

            override fun createFromParcel(parcel: Parcel) = SSOAuth(
                    enabled = parcel.readInt() != 0,
                    methods = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        // The count read from the parcel sizes the list, then that many
                        // SSOAuthMethod records are read in sequence.
                        ArrayList<SSOAuthMethod>(size).apply {
                            repeat(size) { add(SSOAuthMethod.CREATOR.createFromParcel(parcel)) }
                        }
                    } else null
            )

            override fun newArray(size: Int) = arrayOfNulls<SSOAuth>(size)
        }
    }
}
