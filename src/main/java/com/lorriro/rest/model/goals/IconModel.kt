/*
 * Holds one icon address read from the JSON key 200x200 and passes it between Android components
 * as a Parcel that contains only that string.
 */
package com.lorriro.rest.model.goals

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class IconModel(
  @b_2("200x200")
  var image200x200: String) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(image200x200)
  }

  companion object CREATOR : Parcelable.Creator<IconModel> {
    override fun createFromParcel(parcel: Parcel): IconModel = IconModel(parcel.readString()!!)

    override fun newArray(size: Int): Array<IconModel?> = arrayOfNulls(size)
  }
}
