/*
 * Describes one reward with its cost, stock, images, dates and renewal period. Gson fills it from
 * JSON, and it is passed between Android components through a hand-written Parcelable.
 * writeToParcel and createFromParcel must handle the fields in exactly the same order and
 * encoding. The nullable renewal period and images get an int presence flag, booleans become ints,
 * and dates go through Java serialization.
 */
package com.lorriro.rest.model.rewards

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class RewardItem(

        @field:b_2("renewal_period") val renewalPeriod: RenewalPeriod? = null,
        @field:b_2("id") val id: Int = 0,
        @field:b_2("title") val title: String = "",
        @field:b_2("description") val description: String = "",
        @field:b_2("terms") val terms: String = "",
        @field:b_2("points_cost") val pointsCost: Int = 0,
        @field:b_2("stock_available") val stockAvailable: Boolean = false,
        @field:b_2("image") val image: Image? = null,
        @field:b_2("brand_logo") val brandLogo: Image? = null,
        @field:b_2("date_claimed") val dateClaimed: ZonedDateTime? = null,
        @field:b_2("date_received") private val dateReceived: ZonedDateTime? = null,
        @field:b_2("expiry_date") val expiryDate: ZonedDateTime? = null,
        @field:b_2("date_available") private val availableDate: ZonedDateTime? = null,
        @field:b_2("featured") val featured: Boolean = false

) : Parcelable {
        /**
         * A reward counts as claimed as soon as it has a claim date, whatever the other dates
         * hold.
         */
        fun isClaimed() : Boolean = dateClaimed != null

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
                // Flag 0 means null, and flag 1 means the constant's name follows, which the
                // reader turns back into the enum with valueOf.
                if (renewalPeriod == null) out.writeInt(0)
                else {
                        out.writeInt(1)
                        out.writeString(renewalPeriod.name)
                }
                out.writeInt(id)
                out.writeString(title)
                out.writeString(description)
                out.writeString(terms)
                out.writeInt(pointsCost)
                // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
                out.writeInt(if (stockAvailable) 1 else 0)
                if (image == null) out.writeInt(0)
                else {
                        out.writeInt(1)
                        // Image writes its three strings inline right after the flag, so
                        // Image.createFromParcel can go on reading from the same position.
                        image.writeToParcel(out, flags)
                }
                if (brandLogo == null) out.writeInt(0)
                else {
                        out.writeInt(1)
                        brandLogo.writeToParcel(out, flags)
                }
                // Dates use writeSerializable, which also accepts null, so they need no presence
                // flag.
                out.writeSerializable(dateClaimed)
                out.writeSerializable(dateReceived)
                out.writeSerializable(expiryDate)
                out.writeSerializable(availableDate)
                out.writeInt(if (featured) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<RewardItem> {
                override fun createFromParcel(parcel: Parcel): RewardItem {
                        // Parcels carry no field names, so each argument reads the next value and
                        // this list must follow writeToParcel step by step. The !! on the three
                        // strings holds because those fields are non-null when written.
                        return RewardItem(
                                if (parcel.readInt() == 0) null else RenewalPeriod.valueOf(parcel.readString()!!),
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readInt(),
                                parcel.readInt() != 0,
                                if (parcel.readInt() == 0) null else Image.createFromParcel(parcel),
                                if (parcel.readInt() == 0) null else Image.createFromParcel(parcel),
                                parcel.readSerializable() as ZonedDateTime?,
                                parcel.readSerializable() as ZonedDateTime?,
                                parcel.readSerializable() as ZonedDateTime?,
                                parcel.readSerializable() as ZonedDateTime?,
                                parcel.readInt() != 0
                        )
                }

                override fun newArray(size: Int): Array<RewardItem?> {
                        return arrayOfNulls(size)
                }

        }
}
