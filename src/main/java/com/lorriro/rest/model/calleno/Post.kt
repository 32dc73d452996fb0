/*
 * Models a post with an optional author, image attachments, an optional comment count, a label, a
 * creation time and optional likes, and parcels it field by field. writeToParcel and
 * CREATOR.createFromParcel must keep the same order. Each nullable nested object is preceded by an
 * int flag, and the attachment list by its size, so a new field must go at the same position in
 * both.
 */
package com.lorriro.rest.model.calleno

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.timeline.Likes
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class Post(
        val id: String,
        val message: String? = null,
        var user: Poster? = null,
        val attachments: List<Attachment>,
        val comments: Comments? = null,
        @field:b_2("user_label") val userLabel: String,
        @field:b_2("date_created") val dateCreated: ZonedDateTime,
        var likes: Likes? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
        dest.writeString(id)
        dest.writeString(message)
        // The flag tells the reader whether Poster data follows: 0 means none, and 1 means the
        // Poster's fields come next.
        if (user == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            user!!.writeToParcel(dest, parcelableFlags)
        }
        // Size prefix: a post with two attachments writes 2, then each attachment's data in list
        // order.
        dest.writeInt(attachments.size)
        for (attachment in attachments) {
            attachment.writeToParcel(dest, parcelableFlags)
        }
        if (comments == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            comments!!.writeToParcel(dest, parcelableFlags)
        }
        dest.writeString(userLabel)
        // ZonedDateTime is written as a Serializable, since threeten types implement Serializable.
        dest.writeSerializable(dateCreated)
        if (likes == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            likes!!.writeToParcel(dest, parcelableFlags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Post> = object : Parcelable.Creator<Post> {
            override fun createFromParcel(`in`: Parcel): Post {
                val id = `in`.readString()
                val message = `in`.readString()
                val user = if (`in`.readInt() == 0) null else Poster.CREATOR.createFromParcel(`in`)
                val count = `in`.readInt()
                // Capacity comes from the size prefix, and a count of 0 yields an empty list.
                val attachments = ArrayList<Attachment>(count)
                for (i in 0 until count) {
                    attachments.add(Attachment.CREATOR.createFromParcel(`in`))
                }
                val comments = if (`in`.readInt() == 0) null else Comments.CREATOR.createFromParcel(`in`)
                val userLabel = `in`.readString()
                // The cast assumes the matching writeSerializable stored a ZonedDateTime at this
                // position.
                val dateCreated = `in`.readSerializable() as ZonedDateTime
                val likes = if (`in`.readInt() == 0) null else Likes.CREATOR.createFromParcel(`in`)

                return Post(id, message, user, attachments, comments, userLabel, dateCreated, likes)
            }

            override fun newArray(size: Int): Array<Post?> {
                return arrayOfNulls(size)
            }
        }
    }
}
