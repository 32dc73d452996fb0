/*
 * A Parcelable challenge round with an id, an end date and a number read from round_no.
 */
package com.lorriro.rest.model.challenges

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.LocalDate
import com.google.gson.annotations.SerializedName as b_2

@Parcelize
data class Round(val id: Long, val end: LocalDate, @b_2("round_no") val roundNumber: Long) : Parcelable
