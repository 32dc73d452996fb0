/*
 * Holds a call-to-action card read from JSON that can also travel between Android components as a
 * Parcelable. writeToParcel writes the four strings, then a 1/0 presence flag, then the image
 * count and each image in turn. CREATOR reads that same sequence back, so the two must always
 * change together.
 */
package com.lorriro.rest.model.assessments

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as JsonFieldName

@SuppressLint("ParcelCreator")
data class AssessmentCta(
    val title: String,
    val description: String,
    @JsonFieldName("destination_link")
    val destinationLink: String,
    @JsonFieldName("action_text")
    val actionText: String,
    @JsonFieldName("image")
    val images: List<Image>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssessmentCta> = object : Parcelable.Creator<AssessmentCta> {
            override fun createFromParcel(parcel: Parcel): AssessmentCta {
                // Each cast throws if its string was written as null; writeToParcel only writes
                // non-null values here, so the casts hold for parcels it produced.
                return AssessmentCta(
                    title = parcel.readString() as String,
                    description = parcel.readString() as String,
                    destinationLink = parcel.readString() as String,
                    actionText = parcel.readString() as String,
                    images = if (parcel.readInt() == 0) null else {
                        // Elements are written back to back after the count, without per-item markers
                        val size = parcel.readInt()
                        val list = ArrayList<Image>(size)
                        repeat(size) { list.add(Image.CREATOR.createFromParcel(parcel)) }
                        list
                    }
                )
            }

            override fun newArray(size: Int): Array<AssessmentCta?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeString(destinationLink)
        out.writeString(actionText)
        // A null list writes only the 0 flag, while an empty list writes 1 and then count 0, so
        // null and empty stay distinct after a round trip.
        if (images != null) {
            out.writeInt(1)
            out.writeInt(images.size)
            images.forEach { it.writeToParcel(out, flags) }
        } else {
            out.writeInt(0)
        }
    }
}
