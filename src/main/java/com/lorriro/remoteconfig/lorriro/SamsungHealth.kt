/*
 * Holds a master flag and six per-category flags (sleep, exercise, food intake, food information,
 * weight, steps) mapped from JSON. It parcels them as seven ints in declaration order.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class SamsungHealth(
    @field:b_2("enabled")
    val enabled: Boolean,
    @field:b_2("sleep_enabled")
    val sleepEnabled: Boolean,
    @field:b_2("exercise_enabled")
    val exerciseEnabled: Boolean,
    @field:b_2("food_intake_enabled")
    val foodIntakeEnabled: Boolean,
    @field:b_2("food_information_enabled")
    val foodInformationEnabled: Boolean,
    @field:b_2("weight_enabled")
    val weightEnabled: Boolean,
    @field:b_2("steps_enabled")
    val stepsEnabled: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Each boolean becomes 1 or 0. The order here is the only thing that ties a slot to a flag,
     * since nothing names them in the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        out.writeInt(if (sleepEnabled) 1 else 0)
        out.writeInt(if (exerciseEnabled) 1 else 0)
        out.writeInt(if (foodIntakeEnabled) 1 else 0)
        out.writeInt(if (foodInformationEnabled) 1 else 0)
        out.writeInt(if (weightEnabled) 1 else 0)
        out.writeInt(if (stepsEnabled) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SamsungHealth> = object : Parcelable.Creator<SamsungHealth> {

            // Reads the seven ints back in the same order, with nonzero meaning true. Swapping two
            // lines on either side silently exchanges those flags.
            override fun createFromParcel(parcel: Parcel) = SamsungHealth(
                enabled = parcel.readInt() != 0,
                sleepEnabled = parcel.readInt() != 0,
                exerciseEnabled = parcel.readInt() != 0,
                foodIntakeEnabled = parcel.readInt() != 0,
                foodInformationEnabled = parcel.readInt() != 0,
                weightEnabled = parcel.readInt() != 0,
                stepsEnabled = parcel.readInt() != 0
            )

            // Returns an array of the requested length with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<SamsungHealth>(size)
        }
    }
}
