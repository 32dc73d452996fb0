/*
 * Describes the weekly target settings: a sync interval in seconds, an FAQ link, a nested hint
 * flag and an optional minute cap, mapped from JSON by Gson and made Parcelable. writeToParcel
 * lays out the long, the string, the hint's single int and then the optional cap, and
 * WeeklyTargetCreator reads them back in exactly that order.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class WeeklyTarget(

    @field:b_2("sync_seconds")
    val syncSeconds: Long,

    @field:b_2("faq_url")
    val faqUrl: String,

    @field:b_2("change_target_hint")
    val changeTargetHint: ChangeTargetHint,

    @field:b_2("max_target_minutes")
    val maxTargetMinutes: Int?,
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(syncSeconds)
        out.writeString(faqUrl)
        changeTargetHint.writeToParcel(out, flags)
        // The let block runs before the outer write. A present cap is stored as a marker 1
        // followed by its value, so 90 becomes 1, 90, while null is stored as a lone 0.
        out.writeInt(maxTargetMinutes?.let {
            out.writeInt(1)
            it
        } ?: 0)
    }
    companion object {
        private class WeeklyTargetCreator : Parcelable.Creator<WeeklyTarget> {
            override fun createFromParcel(parcel: Parcel): WeeklyTarget {
                return WeeklyTarget(
                    parcel.readLong(),
                    parcel.readString()!!,
                    ChangeTargetHint.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                )
            }

            override fun newArray(size: Int): Array<WeeklyTarget?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WeeklyTarget> = WeeklyTargetCreator()
    }

    /**
     * Gson can build this through the no-argument constructor, which leaves enabled false when the
     * JSON omits that key.
     */
    data class ChangeTargetHint(
        @field:b_2("enabled")
        val enabled: Boolean,
    )
    : Parcelable {
        constructor() : this(enabled = false)

        override fun describeContents(): Int { return 0 }
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
        }
        companion object {
            private class ChangeTargetHintCreator : Parcelable.Creator<ChangeTargetHint> {
                override fun createFromParcel(parcel: Parcel): ChangeTargetHint {
                    return ChangeTargetHint(
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ChangeTargetHint?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ChangeTargetHint> = ChangeTargetHintCreator()
        }
    }
}
