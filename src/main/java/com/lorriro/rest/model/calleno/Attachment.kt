/*
 * Parcelable wrapper around one TwImages value that writes nothing of its own, so its parcel form
 * is whatever the image writes.
 */
package com.lorriro.rest.model.calleno

import android.os.Parcel
import android.os.Parcelable

data class Attachment(
        val image: TwImages
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        image.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(`in`: Parcel): Attachment {
                // Reads back through TwImages.CREATOR, which must consume exactly what
                // TwImages.writeToParcel wrote.
                return Attachment(TwImages.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
