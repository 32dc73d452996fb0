/*
 * An analytics event record that Gson serializes, with the version, client and device fields sent
 * under snake_case keys, and that Android can pass between components as a Parcelable. Creation
 * millis and the timestamp default to the moment of construction unless supplied. writeToParcel
 * and CREATOR must keep the same field order and types, since a parcel is read back positionally.
 */
package com.lorriro.rest.model.analytics

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Lint's ParcelCreator check is suppressed; the CREATOR it looks for is declared by hand in the
 * companion object below.
 */
@SuppressLint("ParcelCreator")
data class ActivityLog(
        val category: String,
        val action: String,
        val label: String = "",
        val value: String? = null,
        @field:JsonFieldName("version") val appVersion: String,
        @field:JsonFieldName("client_id") val clientId: String? = null,
        @field:JsonFieldName("client_secret") val clientSecret: String? = null,
        @field:JsonFieldName("device_id") val deviceId: String? = null,

        val timeCreated: Long = System.currentTimeMillis(),
        val timestamp: ZonedDateTime = ZonedDateTime.now()
) : Parcelable {

    /**
     * True only when both category and action exactly equal the string forms of GLOBAL and
     * PAGEVIEW; the comparison is case-sensitive.
     */
    fun isPageView(): Boolean = EventCategory.GLOBAL.toString() == category
            && EventAction.PAGEVIEW.toString() == action

    /**
     * Two logs created in the same millisecond, or given the same timeCreated, produce the same
     * key.
     */
    fun getUniqueKey(): String = timeCreated.toString()

    /**
     * Emits only quoted values without keys, e.g. {"1.2","<timestamp>","GLOBAL","PAGEVIEW",""};
     * value is appended only when non-null, and the client and device fields never appear.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append('{')
            append('"').append(appVersion).append('"')
            append(',')
            append('"').append(timestamp).append('"')
            append(',')
            append('"').append(category).append('"')
            append(',')
            append('"').append(action).append('"')
            append(',')
            append('"').append(label).append('"')
            if (value != null) {
                append(',')
                append('"').append(value).append('"')
            }
            append('}')
        }.toString()
    }

    // Parcelable stuff

    override fun describeContents(): Int = 0

    /**
     * Nullable strings go through writeString as well, so the reader must accept null for value,
     * clientId, clientSecret and deviceId.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category)
        out.writeString(action)
        out.writeString(label)
        out.writeString(value)

        out.writeString(appVersion)
        out.writeString(clientId)
        out.writeString(clientSecret)
        out.writeString(deviceId)

        out.writeLong(timeCreated)
        out.writeSerializable(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityLog> = object : Parcelable.Creator<ActivityLog> {
            // The !! reads throw if a null was written where the constructor requires a non-null
            // string.
            override fun createFromParcel(parcel: Parcel): ActivityLog = ActivityLog (
                    // Custom category/action
                    category = parcel.readString()!!,
                    action = parcel.readString()!!,
                    label = parcel.readString()!!,
                    value = parcel.readString(),

                    // Metadata
                    appVersion = parcel.readString()!!,
                    clientId = parcel.readString(),
                    clientSecret = parcel.readString(),
                    deviceId = parcel.readString(),

                    // Time
                    timeCreated = parcel.readLong(),
                    timestamp = parcel.readSerializable() as ZonedDateTime
            )

            override fun newArray(size: Int): Array<ActivityLog?> { return arrayOfNulls(size) }
        }
    }
}
