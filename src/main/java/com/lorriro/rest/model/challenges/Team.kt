/*
 * Holds a team's id, display name, image lists and member count, with JSON keys set by the
 * serialized names, and passes it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: id, display name, image,
 * badge image, member count. Changing one side without the other shifts every later field.
 */
package com.lorriro.rest.model.challenges

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class Team(
        @b_2("id")
        val id: String,
        @b_2("display_name")
        var displayName: String,
        @b_2("image")
        val image: List<Image>? = emptyList(),
        @b_2("image_badge")
        val badgeImage: List<Image>? = emptyList(),
        @b_2("members_count")
        val membersCount: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Team> = object : Parcelable.Creator<Team> {
            // Each image list is written as a presence flag, then its size and elements.
            override fun createFromParcel(parcel: Parcel) = Team(
                    id = parcel.readString(),
                    displayName = parcel.readString(),
                    image = if (parcel.readInt() == 0) null else List(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) },
                    badgeImage = if (parcel.readInt() == 0) null else List(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) },
                    membersCount = parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Team>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
        // A null list writes only 0, so the reader skips the size. An empty list writes 1 then 0,
        // so it comes back empty, not null. Two images write 1, then 2, then each image's own
        // fields.
        if (image != null) {
            parcel.writeInt(1)
            parcel.writeInt(image.size)
            image.forEach { image -> image.writeToParcel(parcel, flags) }
        } else parcel.writeInt(0)
        if (badgeImage != null) {
            parcel.writeInt(1)
            parcel.writeInt(badgeImage.size)
            badgeImage.forEach { image -> image.writeToParcel(parcel, flags) }
        } else parcel.writeInt(0)
        parcel.writeInt(membersCount)
    }
}
