/*
 * Models one enterprise challenge as Gson reads it, keeping its dates as strings that are parsed
 * only when asked for. The date getters feed hasStarted and hasEnded, which isActive combines,
 * while status and participant answer completion and membership on their own.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.lorriro.rest.model.challenges.ChallengeType
import com.google.gson.annotations.SerializedName as JsonFieldName
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

data class Challenge(
    @field:JsonFieldName("activity") val activity: String,
    @field:JsonFieldName("challenge_value") val challengeValue: ChallengeValue,
    @field:JsonFieldName("content") val content: ChallengeContent,
    @field:JsonFieldName("start_date") val startDate: String,
    @field:JsonFieldName("end_date") val endDate: String,
    @field:JsonFieldName("id") val id: Int,
    @field:JsonFieldName("metric") val metric: String,
    @field:JsonFieldName("participant_goal") val participantGoal: Int,
    @field:JsonFieldName("participant") val participant: Participant?,
    @field:JsonFieldName("participants") val participants: List<Participant>?,
    @field:JsonFieldName("teams") val teams: List<Team>?,
    @field:JsonFieldName("participants_count") val participantsCount: Int,
    @field:JsonFieldName("status") val status: String,
    @field:JsonFieldName("tags") val tags: List<String>,
    @field:JsonFieldName("type") val type: ChallengeType,
    @field:JsonFieldName("meta") val meta: ChallengeMeta?
) {
    /**
     * Parses the stored ISO-8601 text on every access, so a malformed end_date throws here rather
     * than during deserialization; moving to the system zone keeps the same instant.
     */
    val endDateTime: ZonedDateTime
        get() = ZonedDateTime.ofInstant(ZonedDateTime.parse(endDate).toInstant(), ZoneId.systemDefault())

    val startDateTime: ZonedDateTime
        get() = ZonedDateTime.ofInstant(ZonedDateTime.parse(startDate).toInstant(), ZoneId.systemDefault())

    /**
     * Compares instants, so the zone does not matter; a challenge ending exactly now does not
     * count as ended.
     */
    fun hasEnded(): Boolean {
        return endDateTime.isBefore(ZonedDateTime.now())
    }

    fun hasStarted(): Boolean {
        if (startDateTime.isBefore(ZonedDateTime.now())) {
            return true
        }
        // also counts as started when the start is the current instant
        val start = startDateTime
        // This is a second clock read, so the equality check needs the start to match this later
        // instant to the nanosecond.
        val now = ZonedDateTime.now()
        return start.toEpochSecond() == now.toEpochSecond() && start.toLocalTime().nano == now.toLocalTime().nano
    }

    fun isActive(): Boolean {
        // True from the start instant up to and including the end instant.
        return hasStarted() && !hasEnded()
    }

    fun isCompleted(): Boolean {
        // Matches the text "complete" and ignores the dates entirely.
        return status == Status.COMPLETED.type
    }

    fun isJoined(): Boolean {
        return participant != null
    }

    enum class Status(val type: String) {
        UPCOMING("upcoming"),
        ONGOING("ongoing"),
        SUMMARIZING("summarizing"),
        COMPLETED("complete")
    }
}
