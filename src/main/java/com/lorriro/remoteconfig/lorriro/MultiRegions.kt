/*
 * Describes a config section with an enabled flag, an optional nested chooser, two URLs and a
 * default region, all mapped from snake_case JSON keys by Gson. writeToParcel flattens the fields
 * in declaration order, with nested objects writing their own fields inline.
 * CREATOR.createFromParcel reads them back in exactly that order, so the two methods must always
 * change together.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

data class MultiRegions(
    @b_2("enabled")
    val enabled: Boolean,
    @b_2("residentship_chooser")
    val residentshipChooser: ResidentshipChooser?,
    @b_2("information_url")
    val informationUrl: String,
    @b_2("gateway_api_url")
    val gatewayApiUrl: String,
    @b_2("default_region")
    val defaultRegion: DefaultRegion
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        // A nullable nested object needs a presence marker: 0 means null with nothing following,
        // and 1 means the chooser's own fields come next. For example, enabled true with no
        // chooser writes 1, then 0, then the two URLs.
        if (residentshipChooser == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            residentshipChooser.writeToParcel(out, flags)
        }
        out.writeString(informationUrl)
        out.writeString(gatewayApiUrl)
        // defaultRegion is non-null, so it is written with no marker, and DefaultRegion.CREATOR
        // must read back exactly what this call writes.
        defaultRegion.writeToParcel(out, flags)
    }

    data class ResidentshipChooser(
        @b_2("enabled")
        val enabled: Boolean = false
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResidentshipChooser> = object : Parcelable.Creator<ResidentshipChooser> {
                override fun createFromParcel(`in`: Parcel): ResidentshipChooser {
                    return ResidentshipChooser(
                        enabled = `in`.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ResidentshipChooser?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiRegions> = object : Parcelable.Creator<MultiRegions> {
            override fun createFromParcel(`in`: Parcel): MultiRegions {
                // The marker int is consumed before the chooser is read, so on 0 the next read is
                // informationUrl.
                return MultiRegions(
                    enabled = `in`.readInt() != 0,
                    residentshipChooser = if (`in`.readInt() == 0) null else ResidentshipChooser.CREATOR.createFromParcel(`in`),
                    informationUrl = `in`.readString()!!,
                    gatewayApiUrl = `in`.readString()!!,
                    defaultRegion = DefaultRegion.CREATOR.createFromParcel(`in`)
                )
            }

            override fun newArray(size: Int): Array<MultiRegions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
