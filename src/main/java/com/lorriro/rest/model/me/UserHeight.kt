package com.lorriro.rest.model.me

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/** User height in centimeters
 */
@SuppressLint("ParcelCreator")
data class UserHeight(val heightInCm: Float = DEFAULT_HEIGHT_CM) : Parcelable {
    /** Height in inches */
    private fun heightInInches() = heightInCm / INCHES_IN_CENTIMETER

    /** Feet part of the height in feet and inches notation */
    val feet: Int
        get() = (heightInInches() / INCHES_IN_A_FOOT).toInt()

    /** Inches part, after feet, of the height in feet and inches notation */
    val inchesInFeet: Int
        get() = (heightInInches() % INCHES_IN_A_FOOT).toInt()

    override fun describeContents(): Int = 0

    /**
     * Only the centimeter value is stored, because feet and inches are recomputed from it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(heightInCm)
    }

    companion object {
        /**
         * The default of 182 cm is about 71.65 inches, which gives feet 5 and inchesInFeet 11,
         * both truncated.
         */
        private const val DEFAULT_HEIGHT_CM = 182.0f

        /** Number of centimeters in one inch */
        private const val INCHES_IN_CENTIMETER = 2.54f

        /** Number of inches in one foot */
        private const val INCHES_IN_A_FOOT = 12

        @JvmField
        val CREATOR: Parcelable.Creator<UserHeight> = object : Parcelable.Creator<UserHeight> {
            override fun createFromParcel(parcel: Parcel): UserHeight {
                return UserHeight(parcel.readFloat())
            }

            override fun newArray(size: Int): Array<UserHeight?> {
                return arrayOfNulls(size)
            }
        }
    }
}
