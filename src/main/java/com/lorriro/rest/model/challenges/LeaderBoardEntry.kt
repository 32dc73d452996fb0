/*
 * A Parcelable leaderboard row that pairs a user and team with a ranked value, an average score
 * and the last sync time.
 */
package com.lorriro.rest.model.challenges

import android.annotation.SuppressLint
import android.os.Parcelable
import com.lorriro.rest.model.user.User
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

@SuppressLint("ParcelCreator")
@Parcelize
data class LeaderBoardEntry(
    val position: Long,
    val user: User,
    val value: Double,
    @b_2("activities_count") private val activitiesCount: Long,
    var tracker: String? = null,
    @b_2("avg_score") val avgScore: Double,
    val units: String?,
    val team: Team,
    @b_2("last_sync_time") val lastSynced: ZonedDateTime
) : Parcelable
