/*
 * Groups potential targets under a category label and writes them to a Parcel as the label, the
 * item count, then each item through PotentialTarget's own writer.
 */
package com.lorriro.rest.model.goals

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class WidgetCategoryIndex(
  @b_2("label")
  val label: String,
  @b_2("items")
  val questionList: List<PotentialTarget>
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(label)
    dest.writeInt(questionList.size)
    questionList.forEach { question ->
      question.writeToParcel(dest, flags)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<WidgetCategoryIndex> {
      override fun createFromParcel(parcel: Parcel): WidgetCategoryIndex = WidgetCategoryIndex(parcel.readString()!!,
        List(parcel.readInt()) { PotentialTarget.CREATOR.createFromParcel(parcel) })

      override fun newArray(size: Int): Array<WidgetCategoryIndex?> = arrayOfNulls(size)
    }
  }
}
