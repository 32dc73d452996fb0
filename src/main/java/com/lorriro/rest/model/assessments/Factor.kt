/*
 * Describes one assessment factor read from JSON through Gson, with the at_risk, risk_value and
 * extra_link keys mapped onto camel-case properties, and passable through an Android Parcel. A
 * Parcel holds no field names, so writeToParcel and createFromParcel must handle the fields in the
 * same order. Left-to-right evaluation of the constructor arguments keeps the reads in step with
 * the writes. The boolean and the presence of the optional icon list are stored as ints, and each
 * Image goes through Image's own parcel code.
 */
package com.lorriro.rest.model.assessments

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.lorriro.rest.model.Image

import com.google.gson.annotations.SerializedName as JsonFieldName

@SuppressLint("ParcelCreator")
data class Factor(val id: Int, val title: String, val answers: List<String>, val caveats: List<String>, val icon: List<Image>?,
        @JsonFieldName("at_risk") val atRisk: Boolean, @JsonFieldName("risk_value") val riskValue: Float, @JsonFieldName("extra_link") val extraLink: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeStringList(answers)
        dest.writeStringList(caveats)
        // A null list writes only 0, while a list of two images writes 1, then 2, then both
        // images, so the reader can tell null from empty.
        if (icon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(icon.size)
            icon.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (atRisk) 1 else 0)
        dest.writeFloat(riskValue)
        dest.writeString(extraLink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Factor> = object : Parcelable.Creator<Factor> {
            override fun createFromParcel(source: Parcel): Factor {
                return Factor(source.readInt(), source.readString(), source.createStringArrayList(),
                        source.createStringArrayList(),
                        if (source.readInt() != 0) {
                            val size: Int = source.readInt()
                            arrayListOf<Image>().apply {
                                // For size 0 the range 0..-1 is empty, which gives an empty list
                                // rather than null.
                                for (i in 0..(size - 1)) {
                                    add(Image.CREATOR.createFromParcel(source))
                                }
                            }
                        } else {
                            null
                        }, source.readInt() != 0, source.readFloat(), source.readString())
            }

            override fun newArray(size: Int): Array<Factor?> {
                return arrayOfNulls(size)
            }
        }
    }
}
