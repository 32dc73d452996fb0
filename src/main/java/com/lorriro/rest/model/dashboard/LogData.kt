/*
 * Describes one logged metric reading: its position, value, data format, unit, metric type and
 * time. It travels as a Parcelable, and the writer and CREATOR must keep the same field order. The
 * secondary constructors build it either from a ProgressHistoryDataPoints entry at a given
 * position or from a bare value, with a null id, position 0 and no timestamp or timezone.
 */
package com.lorriro.rest.model.dashboard

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.ZonedDateTime

@SuppressLint("ParcelCreator")
data class LogData(
        val id: String?,
        val position: Int,
        var value: Float? = 0f,
        val dataFormat: String,
        val unitType: String?,
        val metricType: String,
        var timestamp: ZonedDateTime? = null,
        val timezone: String?
) : Parcelable {
    constructor(dataPoints: ProgressHistoryDataPoints, position: Int, unitType: String?, metricType: String)
            : this(dataPoints.id, position, dataPoints.value, dataPoints.dataformatId, unitType, metricType, dataPoints.timestamp, dataPoints.timezone)

    constructor(dataFormatId: String, unitType: String?, metricId: String, value: Float) : this(null, 0, value, dataFormatId, unitType, metricId, null, null)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogData> = object : Parcelable.Creator<LogData> {
            override fun createFromParcel(parcel: Parcel) = LogData(
                    id = parcel.readString(),
                    position = parcel.readInt(),
                    value = if (parcel.readInt() == 0) null else parcel.readFloat(),
                    dataFormat = parcel.readString(),
                    unitType = parcel.readString(),
                    metricType = parcel.readString(),
                    timestamp = parcel.readSerializable() as ZonedDateTime?,
                    timezone = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<LogData>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(position)
        // value is written as a flag and then the float, so null survives the round trip. Writing
        // 0 alone restores null, and writing 1 then 2.5f restores 2.5f.
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeFloat(value!!)
        } else parcel.writeInt(0)
        parcel.writeString(dataFormat)
        parcel.writeString(unitType)
        parcel.writeString(metricType)
        // The timestamp goes through Java serialization and is cast back on read, so a null
        // timestamp reads back as null.
        parcel.writeSerializable(timestamp)
        parcel.writeString(timezone)
    }
}
