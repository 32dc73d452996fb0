/*
 * Organisation data is read from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR must agree on field order: id, label, the dual-branded
 * flag as an int, then a presence marker and the nested image.
 */
package com.lorriro.rest.model.user

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class Organisation(
  @b_2("id")
  val id: String,
  @b_2("label")
  val label: String,
  @b_2("dual_branded")
  val dualBranded : Boolean,
  @b_2("image")
  val image : OrganisationImage?
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(label)
    out.writeInt(if(dualBranded) 1 else 0)

    // Marker 0 means no image; 1 means OrganisationImage's fields follow, which CREATOR reads
    // back.
    if(image == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      image.writeToParcel(out, flags)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Organisation> = object : Parcelable.Creator<Organisation> {
      override fun createFromParcel(parcel: Parcel) = Organisation(parcel.readString(), parcel.readString(), parcel.readInt() != 0, if(parcel.readInt() == 0) null else OrganisationImage.CREATOR.createFromParcel(parcel))

      override fun newArray(size: Int): Array<Organisation?> = arrayOfNulls(size)
    }
  }
}
