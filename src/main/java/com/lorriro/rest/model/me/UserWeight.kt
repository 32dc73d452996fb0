package com.lorriro.rest.model.me

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Lint is suppressed because CREATOR is declared by hand in the companion object.
 */
@SuppressLint("ParcelCreator")
data class UserWeight(
    // Store the user's weight in kilograms
    val kilograms: Float = DEFAULT_WEIGHT_KG
) : Parcelable {

    /**
     * Converts the given weight in kilograms to pounds
     * @param weightKilograms the kilograms to convert to pounds
     * @return the conversion result in pounds
     */
    private fun convertKgToPounds(weightKilograms: Float): Int {
        // Math.round on a Float returns an Int and rounds half up; the default 64.9 kg × 2.2046 =
        // 143.08 gives 143 lb.
        return Math.round(weightKilograms * POUNDS_IN_KILOGRAM)
    }

    val poundsValue: Int
        get() = convertKgToPounds(kilograms)

    /**
     * Describes the kinds of special objects contained in this Parcelable instance's marshaled
     * representation. For example, if the object will include a file descriptor in the output of
     * writeToParcel(android.os.Parcel, int), the return value of this method must include the
     * CONTENTS_FILE_DESCRIPTOR bit.
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable
     * object instance.  The only valid bit is CONTENTS_FILE_DESCRIPTOR.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     * @param out The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     * Parcelable#PARCELABLE_WRITE_RETURN_VALUE.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes only kilograms; createFromParcel must read exactly this one float, in the same
        // order.
        out.writeFloat(kilograms)
    }

    companion object {
        /**
         * 272.15543 × 2.2046 ≈ 599.99, so poundsValue at this weight rounds to 600.
         */
        const val MAX_WEIGHT_KG = 272.15543f
        const val MIN_WEIGHT_KG = 1
        private const val DEFAULT_WEIGHT_KG = 64.9f
        private const val POUNDS_IN_KILOGRAM = 2.2046f
        const val LIMIT_NONE = 0
        const val LIMIT_UP = 1
        const val LIMIT_BOTTOM = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserWeight> {
            override fun createFromParcel(parcel: Parcel): UserWeight {
                return UserWeight(parcel.readFloat())
            }

            override fun newArray(size: Int): Array<UserWeight?> {
                return arrayOfNulls(size)
            }
        }
    }
}
