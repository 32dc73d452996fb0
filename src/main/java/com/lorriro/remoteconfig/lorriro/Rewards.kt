/*
 * Holds rewards settings mapped from JSON keys by Gson and parcels them. writeToParcel and
 * CREATOR.createFromParcel must keep one field order: the enabled int, then the reminder written
 * inline, then a second flag int, then the FAQ URL string and the points-terms URL string.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Rewards(
    @field:b_2("enabled")
    val enabled: Boolean,
    @field:b_2("points_expiry_reminder")
    val pointsExpiryReminder: PointsExpiryReminder,
    @field:b_2("points_expiry_reminder_enabled")
    val pointsExpiryReminderEnabled: Boolean,
    @field:b_2("faq_url")
    val faqUrl: String,
    @field:b_2("terms_and_conditions_points_url")
    val termsAndConditionsPointsUrl: String
) : Parcelable {

    override fun describeContents(): Int = 0

    data class PointsExpiryReminder(
        @field:b_2("enabled")
        val enabled: Boolean
    ) : Parcelable {

        /**
         * The no-argument form sets enabled to false, so an instance built without arguments
         * reports the reminder as off.
         */
        constructor() : this(false)

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PointsExpiryReminder> = object : Parcelable.Creator<PointsExpiryReminder> {

                // Reads back the single int that writeToParcel wrote; any nonzero value counts as
                // true.
                override fun createFromParcel(parcel: Parcel) = PointsExpiryReminder(
                    enabled = parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<PointsExpiryReminder>(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        // The reminder is written inline with no type tag or null marker, so createFromParcel must
        // call PointsExpiryReminder.CREATOR at this exact position.
        pointsExpiryReminder.writeToParcel(out, flags)
        out.writeInt(if (pointsExpiryReminderEnabled) 1 else 0)
        out.writeString(faqUrl)
        out.writeString(termsAndConditionsPointsUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Rewards> = object : Parcelable.Creator<Rewards> {

            // The !! on each string throws if a null was written in that slot.
            override fun createFromParcel(parcel: Parcel) = Rewards(
                enabled = parcel.readInt() != 0,
                pointsExpiryReminder = PointsExpiryReminder.CREATOR.createFromParcel(parcel),
                pointsExpiryReminderEnabled = parcel.readInt() != 0,
                faqUrl = parcel.readString()!!,
                termsAndConditionsPointsUrl = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Rewards>(size)
        }
    }
}
