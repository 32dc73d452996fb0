/*
 * Holds an error headline, a message and an optional icon, and writes them to and reads them back
 * from an Android Parcel. The read order in CREATOR must mirror the write order in writeToParcel:
 * headline, message, then the icon.
 */
package com.lorriro.rest.model.errors

import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.goals.IconModel
import com.google.gson.annotations.SerializedName as b_2

data class ResourceError(var headline: String, var message: String, @b_2("icon_png") var icon: IconModel? = null): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(headline)
        out.writeString(message)
        // A 0 or 1 flag is written before the icon, so createFromParcel knows whether an IconModel
        // follows or the icon stays null.
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            icon!!.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ResourceError> {
            override fun createFromParcel(parcel: Parcel): ResourceError {
                return ResourceError(parcel.readString()!!, parcel.readString()!!, if (parcel.readInt() == 0) null else IconModel.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ResourceError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
