/*
 * Carries health risk assessment results between Android components through a Parcel, with Gson
 * field-name mapping for JSON. writeToParcel writes three strings, then a 0/1 presence flag before
 * the optional cta, then a count followed by each factor, then another flag before
 * extraInformation. CREATOR.createFromParcel reads the same fields back in exactly that order, so
 * the two methods must change together.
 */
package com.lorriro.rest.model.assessments

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as JsonFieldName

@SuppressLint("ParcelCreator")
data class HealthRiskAssessmentResults(

    @JsonFieldName("first_name")
    val firstName: String,
    val title: String,
    val description: String,
    val cta: AssessmentCta?,
    val factors: List<Factor>,
    @JsonFieldName("extra_information")
    val extraInformation: ExtraInformation?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(firstName)
        out.writeString(title)
        out.writeString(description)
        // A 0 marker stands for null, and the reader checks this int before calling
        // AssessmentCta.CREATOR, so it must come before the cta bytes.
        if (cta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cta.writeToParcel(out, flags)
        }
        with(out) {
            // The size prefix tells the reader how many Factor records follow; for example, 2
            // factors write 2 and then two factor payloads.
            writeInt(factors.size)
            for (factor in factors) {
                factor.writeToParcel(this, flags)
            }
        }
        if (extraInformation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            extraInformation.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HealthRiskAssessmentResults> {
            override fun createFromParcel(parcel: Parcel): HealthRiskAssessmentResults =
                with(parcel) {
                    // Arguments are evaluated left to right, which matches the write order; the !!
                    // calls throw if a string was written as null.
                    HealthRiskAssessmentResults(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        if (readInt() == 0) null else AssessmentCta.CREATOR.createFromParcel(parcel),
                        ArrayList<Factor>().apply {
                            val size = readInt()
                            for (i in 0 until size) {
                                add(Factor.CREATOR.createFromParcel(this@with))
                            }
                        },
                        if (readInt() == 0) null else ExtraInformation.CREATOR.createFromParcel(parcel)
                    )
                }

            override fun newArray(size: Int): Array<HealthRiskAssessmentResults?> = arrayOfNulls(size)
        }
    }
}
