/*
 * Describes a goal target, a category or a widget with an optional list of icon images, and writes
 * it to a Parcel field by field. createFromParcel must read the values in the same order that
 * writeToParcel writes them: id, label, type name, presence flag, then the count and the images.
 */
package com.lorriro.rest.model.goals

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class PotentialTarget(
  @b_2("id")
  val id: String,
  @b_2("label")
  val label: String,
  @b_2("type")
  val type: PotentialTargetType,
  @b_2("icon_png")
  val iconId: List<Image>?

) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(label)
    // The enum is stored by its constant name and restored with valueOf, so the writer and the
    // reader need the same constants.
    dest.writeString(type.name)
    // A leading 0 marks a missing icon list, 1 a present one
    if (iconId == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(iconId.size)
      iconId.forEach { i ->
        i.writeToParcel(dest, flags)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PotentialTarget> {
      override fun createFromParcel(parcel: Parcel): PotentialTarget = PotentialTarget(
        parcel.readString()!!, parcel.readString()!!, PotentialTargetType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) })

      override fun newArray(size: Int): Array<PotentialTarget?> = arrayOfNulls(size)
    }
  }

}
