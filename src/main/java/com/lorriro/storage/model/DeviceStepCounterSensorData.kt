/*
 * Holds one step-counter reading with a start time, an optional end time and an optional step
 * count, and makes it Parcelable by hand. writeToParcel and the creator must use the same field
 * order, with an int flag (0 absent, 1 present) before each nullable value.
 */
package com.lorriro.storage.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceStepCounterSensorData(
        @JvmField val activityStartTimestamp: Long,
        @JvmField val activityEndTimestamp: Long?,
        @JvmField val steps: Float?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(activityStartTimestamp)

        // With a null end time only the flag 0 is written, so the reader must not read a long
        // after it.
        if (activityEndTimestamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(activityEndTimestamp)
        }

        if (steps == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(steps)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DeviceStepCounterSensorData> = DeviceStepCounterSensorDataCreator()
    }
}

private class DeviceStepCounterSensorDataCreator : Parcelable.Creator<DeviceStepCounterSensorData> {
    /**
     * Reads the fields in the order they were written. A nonzero flag means the next value is
     * present.
     */
    override fun createFromParcel(parcel: Parcel) = DeviceStepCounterSensorData(
            activityStartTimestamp = parcel.readLong(),
            activityEndTimestamp = if (parcel.readInt() != 0) parcel.readLong() else null,
            steps = if (parcel.readInt() != 0) parcel.readFloat() else null
    )

    override fun newArray(size: Int) = arrayOfNulls<DeviceStepCounterSensorData>(size)
}
