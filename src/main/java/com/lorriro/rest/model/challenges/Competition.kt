/*
 * Competition holds one challenge as Gson reads it from JSON, with the aliased SerializedName
 * annotation mapping snake_case keys to properties, and it can be passed between Android
 * components as a Parcelable. Its date helpers compare the optional start and end LocalDate values
 * with today's local date, and isActive combines them with the joined check. writeToParcel and
 * CREATOR.createFromParcel share one field order. Before each nullable nested object or list they
 * put an int flag of 0 or 1, and before each list they put an element count, so the two methods
 * must always be changed together.
 */
package com.lorriro.rest.model.challenges

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.ModelObject
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.google.gson.annotations.SerializedName as b_2
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import kotlinx.parcelize.parcelableCreator

@SuppressLint("ParcelCreator")
data class Competition(
        val id: String,
        val name: String,
        @b_2(value = "badge_image")
        val badgeImage: List<Image>? = emptyList(),
        @b_2(value = "short_description")
        val shortDescription: String,
        val metric: String,
        val dataformat: String,
        @b_2(value = "lorriro_score_reward")
        val lorriroScoreReward: Long,
        val image: List<Image>? = emptyList(),
        private val start: LocalDate? = null,
        private val end: LocalDate? = null,
        val status: String,
        @b_2(value = "rounds_iteration")
        val roundsIteration: String,
        @b_2(value = "rounds_count")
        val roundsCount: Long,
        @b_2(value = "prev_round")
        val prevRound: Round?,
        @b_2(value = "current_round")
        val currentRound: Round?,
        @b_2(value = "next_round")
        val nextRound: Round?,
        @b_2(value = "participants_count")
        val participantsCount: Int,
        @b_2(value = "date_joined")
        val dateJoined: ZonedDateTime?,
        val tracker: String?,
        @b_2(value = "tracker_sync_status")
        val trackerSyncStatus: String?,
        @b_2(value = "trackers_available")
        val trackersAvailable: List<String>,
        @b_2(value = "progress_label")
        val progressLabel: String,
        val teams: List<Team> = emptyList(),
        val type: ChallengeType? = null,
        @b_2(value = "banner_image")
        val bannerImage: List<Image>? = emptyList(),
        val description: String,
        @b_2(value = "description_formatted")
        val descriptionFormatted: String,
        val rounds: List<Round> = emptyList(),
        @b_2(value = "team_score")
        val teamScore: TeamScore?,
        @b_2(value = "metric_value_total")
        val metricValueTotal: Double,
        @b_2(value = "current_score")
        val scoreCurrent: Score?,
        @b_2(value = "best_score")
        val scoreBest: Score?,
        @b_2(value = "team_total")
        val teamTotal: Int = 0,
        @b_2(value = "team_target")
        val teamTarget: Double
) : ModelObject(), Parcelable {
    // Returns true only when end is strictly before today, so a competition ending on day D still
    // counts as running on D and has ended from D+1. A null end never ends.
    fun hasEnded(): Boolean {
        return end?.isBefore(LocalDate.now()) ?: false
    }

    // Elvis binds tighter than ||, so this reads as (start before today) or (start equals today).
    // A start on day D gives true from D onward, and a null start gives false.
    fun hasStarted() = start?.isBefore(LocalDate.now()) ?: false || start?.isEqual(LocalDate.now()) ?: false

    // Needs all three conditions. For example, a joined user with start D-2 and end D gets true on
    // day D and false on D+1, and an unjoined user always gets false.
    fun isActive(): Boolean {
        return isJoined() && hasStarted() && !hasEnded()
    }

    // Joining is known only from dateJoined being set by the server data or the parcel.
    fun isJoined(): Boolean {
        return dateJoined != null
    }

    // TEAM and TEAM_VS_TEAM both count as team challenges, so isTeamVsTeamChallenge picks out a
    // subset of this.
    fun isTeamChallenge(): Boolean {
        return type != null && (type == ChallengeType.TEAM || type == ChallengeType.TEAM_VS_TEAM)
    }

    fun isTeamVsTeamChallenge(): Boolean {
        return type == ChallengeType.TEAM_VS_TEAM
    }

    // Returns whatever DataFormat.fromString yields for the raw string, so callers must handle a
    // null result.
    fun dataFormat(): DataFormat? {
        return DataFormat.fromString(dataformat)
    }

    // Midnight at the start of the start day in UTC, not in the device time zone.
    val startDateTime get() = start?.atStartOfDay(ZoneOffset.UTC)

    // The last second of the end day in UTC, found by taking midnight of the next day and
    // subtracting one second. An end of day D gives D at 23:59:59Z.
    val endDateTime get() = end?.plusDays(1)?.atStartOfDay(ZoneOffset.UTC)?.minusSeconds(1)

    // A value of 0 declares that the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Every write here has a matching read at the same position in createFromParcel, so
    // reordering, adding or removing a field in only one of them misaligns every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.name)
        // The flag keeps a null list apart from an empty one. A null list writes just 0, and a
        // list of two images writes 1, 2 and then both images.
        if (this.badgeImage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.badgeImage.size)
            for (b in this.badgeImage) {
                b.writeToParcel(dest, flags)
            }
        }
        dest.writeString(this.shortDescription)
        dest.writeString(this.metric)
        dest.writeString(this.dataformat)
        dest.writeLong(this.lorriroScoreReward)
        if (this.image == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.image.size)
            for (b in this.image) {
                b.writeToParcel(dest, flags)
            }
        }
        // The threetenbp date types are Serializable, so they are written whole and cast back on
        // read, and null is allowed.
        dest.writeSerializable(this.start)
        dest.writeSerializable(this.end)
        dest.writeString(this.status)
        dest.writeString(this.roundsIteration)
        dest.writeLong(this.roundsCount)
        // The three optional rounds each use the same flag-then-object pattern.
        if (this.prevRound == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.prevRound.writeToParcel(dest, flags)
        }
        if (this.currentRound == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.currentRound.writeToParcel(dest, flags)
        }
        if (this.nextRound == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.nextRound.writeToParcel(dest, flags)
        }
        dest.writeInt(this.participantsCount)
        dest.writeSerializable(this.dateJoined)
        // writeString accepts null, so these nullable strings need no flag.
        dest.writeString(this.tracker)
        dest.writeString(this.trackerSyncStatus)
        dest.writeStringList(this.trackersAvailable)
        dest.writeString(this.progressLabel)
        // The teams list is non-null, so only its size precedes the elements.
        dest.writeInt(this.teams.size)
        for (t in this.teams) {
            t.writeToParcel(dest, flags)
        }
        if (this.type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum is stored by its constant name and restored with ChallengeType.valueOf, so
            // the written name must match an existing constant.
            dest.writeString(this.type.name)
        }
        if (this.bannerImage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.bannerImage.size)
            for (b in this.bannerImage) {
                b.writeToParcel(dest, flags)
            }
        }
        dest.writeString(this.description)
        dest.writeString(this.descriptionFormatted)
        // The rounds list is non-null and, like teams, needs no flag.
        dest.writeInt(this.rounds.size)
        for (r in this.rounds) {
            r.writeToParcel(dest, flags)
        }
        if (this.teamScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.teamScore.writeToParcel(dest, flags)
        }
        dest.writeDouble(this.metricValueTotal)
        if (this.scoreCurrent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.scoreCurrent.writeToParcel(dest, flags)
        }
        if (this.scoreBest == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.scoreBest.writeToParcel(dest, flags)
        }
        // teamTotal and teamTarget are written last and must stay last in the reader.
        dest.writeInt(this.teamTotal)
        dest.writeDouble(this.teamTarget)
    }

    // This covers the unchecked cast of the string list read back in createFromParcel.
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Competition> = object : Parcelable.Creator<Competition> {
            override fun createFromParcel(source: Parcel): Competition {
                // Kotlin evaluates constructor arguments left to right, which is what makes these
                // reads consume the parcel in the write order. Each readInt() == 0 test consumes a
                // presence flag before the value it guards, and each !! on readString throws if a
                // non-null field comes back null.
                return Competition(
                        source.readString()!!, source.readString()!!, if (source.readInt() == 0)
                    null
                else
                    List(source.readInt()) { Image.CREATOR.createFromParcel(source) },
                        source.readString()!!, source.readString()!!, source.readString()!!, source.readLong(), if (source.readInt() == 0)
                    null
                else
                    List(source.readInt()) { Image.CREATOR.createFromParcel(source) },
                        source.readSerializable() as LocalDate?,
                        source.readSerializable() as LocalDate?,
                        source.readString()!!, source.readString()!!, source.readLong(), if (source.readInt() == 0)
                    null
                else
                    parcelableCreator<Round>().createFromParcel(source),
                        if (source.readInt() == 0)
                            null
                        else
                            parcelableCreator<Round>().createFromParcel(source), if (source.readInt() == 0)
                    null
                else
                    parcelableCreator<Round>().createFromParcel(source), source.readInt(),
                        source.readSerializable() as ZonedDateTime?,
                        source.readString(),
                        source.readString(),
                        source.createStringArrayList() as MutableList<String>,
                        source.readString()!!, List(source.readInt()) { Team.CREATOR.createFromParcel(source) }, if (source.readInt() == 0)
                    null
                else
                    ChallengeType.valueOf(source.readString()!!),
                        if (source.readInt() == 0)
                            null
                        else
                            List(source.readInt()) { Image.CREATOR.createFromParcel(source) }, source.readString()!!, source.readString()!!, List(source.readInt()) { parcelableCreator<Round>().createFromParcel(source) }, if (source.readInt() == 0)
                    null
                else
                    TeamScore.CREATOR.createFromParcel(source), source.readDouble(), if (source.readInt() == 0)
                    null
                else
                    parcelableCreator<Score>().createFromParcel(source), if (source.readInt() == 0)
                    null
                else
                    parcelableCreator<Score>().createFromParcel(source), source.readInt(),
                        source.readDouble()
                )
            }

            // Supplies the typed array that the Parcelable.Creator contract asks for, filled with
            // nulls.
            override fun newArray(size: Int): Array<Competition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
