/*
 * Holds the URL of an organisation's image from the JSON key 220x220, and parcels it as a single
 * string.
 */
package com.lorriro.rest.model.user

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class OrganisationImage ( @b_2("220x220") val url220x220: String) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(url220x220)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OrganisationImage> = object : Parcelable.Creator<OrganisationImage> {
      // Reads the one string written by writeToParcel; Organisation's CREATOR calls this after its
      // presence marker.
      override fun createFromParcel(parcel: Parcel) = OrganisationImage(parcel.readString())

      override fun newArray(size: Int): Array<OrganisationImage?> = arrayOfNulls(size)
    }
  }
}
