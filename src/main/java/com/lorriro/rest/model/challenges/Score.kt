/*
 * A Parcelable score with a float value and optional units, read from the keys value and units.
 */
package com.lorriro.rest.model.challenges

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName as b_2

@Parcelize
data class Score(
    @b_2("value") val value: kotlin.Float,
    @b_2("units") val units: String?
) : Parcelable
