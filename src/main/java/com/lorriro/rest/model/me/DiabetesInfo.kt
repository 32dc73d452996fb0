/*
 * Holds diabetes medication types and an HbA1c value for Gson and for Parcelable transfer, so
 * createFromParcel must read values in the same order that writeToParcel writes them.
 */
package com.lorriro.rest.model.me

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName

@SuppressLint("ParcelCreator")
data class DiabetesInfo(
    @JsonFieldName("medication") val medication: List<DiabetesMedicationType>,
    @JsonFieldName("hba1c") val hba1c: Float
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many names follow; an empty list
        // writes just 0.
        out.writeInt(medication.size)
        medication.forEach { out.writeString(it.name) }
        out.writeFloat(hba1c)
    }

    companion object CREATOR : Parcelable.Creator<DiabetesInfo> {
        override fun createFromParcel(parcel: Parcel): DiabetesInfo {
            val listSize = parcel.readInt()
            val medicationList = ArrayList<DiabetesMedicationType>(listSize)
            for (i in 0 until listSize) {
                // Each name was written with the enum's name, so valueOf turns it back into the
                // same constant.
                medicationList.add(DiabetesMedicationType.valueOf(parcel.readString()!!))
            }
            val hba1cValue = parcel.readFloat()
            return DiabetesInfo(medicationList, hba1cValue)
        }

        override fun newArray(size: Int): Array<DiabetesInfo?> {
            return arrayOfNulls(size)
        }
    }
}
