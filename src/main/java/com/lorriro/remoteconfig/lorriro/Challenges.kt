/*
 * Holds the challenges section of remote configuration. Gson fills it from JSON through the
 * serialized-name annotations, and it travels between Android components as a Parcelable. The
 * outer class parcels itself by letting each nested section write its fields into one shared
 * Parcel, and its creator reads them back in the same order.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class Challenges(
    @field:b_2("new_version") val newVersion: NewVersion,
    @field:b_2("team_challenges") val teamChallenges: TeamChallenges
) : Parcelable {

    data class NewVersion(
        @field:b_2("enabled") val enabled: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Booleans travel as an int, with true written as 1 and false as 0.
            out.writeInt(if (enabled) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<NewVersion> {
            override fun createFromParcel(parcel: Parcel): NewVersion {
                // Any nonzero int reads back as true, mirroring the 1 or 0 written above.
                return NewVersion(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<NewVersion?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class TeamChallenges(
        @field:b_2("faq_url") val faqUrl: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(faqUrl)
        }

        companion object CREATOR : Parcelable.Creator<TeamChallenges> {
            override fun createFromParcel(parcel: Parcel): TeamChallenges {
                // faqUrl is non-null, so writeString always stored a value, and the !! only
                // asserts it.
                return TeamChallenges(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TeamChallenges?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes no length or tag, so a reader must call NewVersion's creator before TeamChallenges'
     * creator. For example, enabled=true with a faqUrl leaves int 1 followed by that string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        newVersion.writeToParcel(out, flags)
        teamChallenges.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<Challenges> {
        override fun createFromParcel(parcel: Parcel): Challenges {
            return Challenges(
                NewVersion.CREATOR.createFromParcel(parcel),
                TeamChallenges.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Challenges?> {
            return arrayOfNulls(size)
        }
    }
}
