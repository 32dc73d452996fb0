/*
 * Pairs a team with a score value and a units string. The team is parceled inline through Team's
 * writer and CREATOR, so the double and units follow Team's member count in the stream.
 */
package com.lorriro.rest.model.challenges

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.data.MetricUnit
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
data class TeamScore(
        @b_2("team")
        val team: Team,
        @b_2("value")
        val value: Double,
        @b_2("units")
        val units: String?) : Parcelable {

    /**
     * Recomputed on every access from units, and whatever MetricUnit.fromString returns for a null
     * or unknown string passes straight through.
     */
    val metricUnit: MetricUnit?
        get() = MetricUnit.fromString(units)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        team.writeToParcel(parcel, flags)
        parcel.writeDouble(value)
        parcel.writeString(units)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamScore> = object : Parcelable.Creator<TeamScore> {
            override fun createFromParcel(parcel: Parcel) = TeamScore(
                    team = Team.CREATOR.createFromParcel(parcel),
                    value = parcel.readDouble(),
                    units = parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<TeamScore>(size)
        }
    }
}
