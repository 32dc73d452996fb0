/*
 * A post author read from JSON, also Parcelable so it can travel in a Parcel. writeToParcel and
 * createFromParcel must use the same field order: name, picture list (presence flag, size, each
 * Image), email, id. A change to one must be mirrored in the other.
 */
package com.lorriro.rest.model.enterprise.challenge

import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as JsonFieldName

data class User(

    @JsonFieldName("display_name")
    val displayName: String,

    @JsonFieldName("profile_picture")
    val profilePicture: List<Image>?,

    @JsonFieldName("email")
    val email: String,

    @JsonFieldName("id")
    val id: Int
) : Parcelable {
    /**
     * Named CREATOR so the platform finds it as the Parcelable creator; newArray only makes an
     * array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // A null string in the parcel throws here instead of building a User with a null name.
            val displayName = parcel.readString()!!
            // A leading 0 marks a missing picture list, otherwise its size and items follow
            val profilePicture: ArrayList<Image>? =
              if (parcel.readInt() == 0) null
              else {
                val size = parcel.readInt()
                val list = ArrayList<Image>(size)
                // Each Image reads its own fields in turn, so it must consume exactly what its
                // writeToParcel wrote.
                for (i in 0 until size) list.add(Image.CREATOR.createFromParcel(parcel))
                list
              }
            val email = parcel.readString()!!
            val id = parcel.readInt()
            return User(displayName, profilePicture, email, id)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

  override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(displayName)
      // The flag keeps null and empty apart: null writes 0, an empty list writes 1 then 0, and two
      // images write 1, 2, then both Image records.
      if(profilePicture == null) parcel.writeInt(0)
      else {
        parcel.writeInt(1)
        parcel.writeInt(profilePicture.size)
        for(item in profilePicture) item.writeToParcel(parcel,flags)
      }
      parcel.writeString(email)
      parcel.writeInt(id)
    }
}
