/*
 * Aggregates every remote-configuration section into one model that Gson fills from a JSON object
 * keyed by the serialized names below, and that can be sent through a Parcel. Parcelling is purely
 * positional: writeToParcel asks each of the 22 sections to append its own fields to the shared
 * Parcel, and createFromParcel calls each section's creator against that same Parcel in the
 * identical order. Adding, removing or reordering a section therefore means changing the
 * constructor, writeToParcel and createFromParcel together, or later sections would read another
 * section's bytes.
 */
package com.lorriro.remoteconfig.lorriro

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2

/**
 * The JSON keys come from the annotations, not the property names. For example, ssoAuth is read
 * from "auth" and publicLegalDocuments from "public_legal_document", so renaming a property leaves
 * the expected payload key unchanged.
 */
data class ConfigModel(
    @field:b_2("auth") val ssoAuth: SSOAuth,
    @field:b_2("public_legal_document") val publicLegalDocuments: PublicLegalDocuments,
    @field:b_2("help_and_support") val helpAndSupport: HelpAndSupport,
    @field:b_2("rewards") val rewards: Rewards,
    @field:b_2("labs") val labs: Labs,
    @field:b_2("challenges") val challenges: Challenges,
    @field:b_2("weekly_target") val weeklyTarget: WeeklyTarget,
    @field:b_2("multi_regions") val multiRegions: MultiRegions,
    @field:b_2("version_support") val versionSupport: VersionSupport,
    @field:b_2("references") val references: References,
    @field:b_2("content") val content: Content,
    @field:b_2("sign_up") val signUp: SignUp,
    @field:b_2("user_profile") val userProfile: UserProfile,
    @field:b_2("login_with_apple") val loginWithApple: LoginWithApple,
    @field:b_2("login_with_facebook") val loginWithFacebook: LoginWithFacebook,
    @field:b_2("trackers") val trackers: Trackers,
    @field:b_2("mimedor") val mimedor: Mimedor,
    @field:b_2("hba1c") val hba1c: HBA1C,
    @field:b_2("timeline") val timeline: Timeline,
    @field:b_2("onboarding") val onboarding: Onboarding,
    @field:b_2("friends") val friends: Friends,
    @field:b_2("sso") val sso: SSO
) : Parcelable {

    /**
     * Returns 0, declaring no special contents such as file descriptors for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists every property in constructor order as name=value, with each nested section rendered
     * by its own toString, for example ConfigModel(ssoAuth=..., ..., sso=...).
     */
    override fun toString(): String {
        return "ConfigModel(" +
                "ssoAuth=$ssoAuth, " +
                "publicLegalDocuments=$publicLegalDocuments, " +
                "helpAndSupport=$helpAndSupport, " +
                "rewards=$rewards, " +
                "labs=$labs, " +
                "challenges=$challenges, " +
                "weeklyTarget=$weeklyTarget, " +
                "multiRegions=$multiRegions, " +
                "versionSupport=$versionSupport, " +
                "references=$references, " +
                "content=$content, " +
                "signUp=$signUp, " +
                "userProfile=$userProfile, " +
                "loginWithApple=$loginWithApple, " +
                "loginWithFacebook=$loginWithFacebook, " +
                "trackers=$trackers, " +
                "mimedor=$mimedor, " +
                "hba1c=$hba1c, " +
                "timeline=$timeline, " +
                "onboarding=$onboarding, " +
                "friends=$friends, " +
                "sso=$sso" +
                ")"
    }

    /**
     * Each section appends its data directly, with no separator or count, and flags are passed on
     * unchanged. The order here, from ssoAuth to sso, is the exact order in which createFromParcel
     * consumes the Parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        ssoAuth.writeToParcel(out, flags)
        publicLegalDocuments.writeToParcel(out, flags)
        helpAndSupport.writeToParcel(out, flags)
        rewards.writeToParcel(out, flags)
        labs.writeToParcel(out, flags)
        challenges.writeToParcel(out, flags)
        weeklyTarget.writeToParcel(out, flags)
        multiRegions.writeToParcel(out, flags)
        versionSupport.writeToParcel(out, flags)
        references.writeToParcel(out, flags)
        content.writeToParcel(out, flags)
        signUp.writeToParcel(out, flags)
        userProfile.writeToParcel(out, flags)
        loginWithApple.writeToParcel(out, flags)
        loginWithFacebook.writeToParcel(out, flags)
        trackers.writeToParcel(out, flags)
        mimedor.writeToParcel(out, flags)
        hba1c.writeToParcel(out, flags)
        timeline.writeToParcel(out, flags)
        onboarding.writeToParcel(out, flags)
        friends.writeToParcel(out, flags)
        sso.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConfigModel> {
        /**
         * Each creator reads only its own section's fields and leaves the Parcel positioned at the
         * next section. Kotlin evaluates these arguments left to right, which is why they must
         * follow writeToParcel's order exactly.
         */
        override fun createFromParcel(parcel: Parcel): ConfigModel {
            return ConfigModel(
                SSOAuth.CREATOR.createFromParcel(parcel),
                PublicLegalDocuments.CREATOR.createFromParcel(parcel),
                HelpAndSupport.CREATOR.createFromParcel(parcel),
                Rewards.CREATOR.createFromParcel(parcel),
                Labs.CREATOR.createFromParcel(parcel),
                Challenges.CREATOR.createFromParcel(parcel),
                WeeklyTarget.CREATOR.createFromParcel(parcel),
                MultiRegions.CREATOR.createFromParcel(parcel),
                VersionSupport.CREATOR.createFromParcel(parcel),
                References.CREATOR.createFromParcel(parcel),
                Content.CREATOR.createFromParcel(parcel),
                SignUp.CREATOR.createFromParcel(parcel),
                UserProfile.CREATOR.createFromParcel(parcel),
                LoginWithApple.CREATOR.createFromParcel(parcel),
                LoginWithFacebook.CREATOR.createFromParcel(parcel),
                Trackers.CREATOR.createFromParcel(parcel),
                Mimedor.CREATOR.createFromParcel(parcel),
                HBA1C.CREATOR.createFromParcel(parcel),
                Timeline.CREATOR.createFromParcel(parcel),
                Onboarding.CREATOR.createFromParcel(parcel),
                Friends.CREATOR.createFromParcel(parcel),
                SSO.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Supplies an empty, null-filled array that Parcel fills when reading arrays of
         * ConfigModel.
         */
        override fun newArray(size: Int): Array<ConfigModel?> {
            return arrayOfNulls(size)
        }
    }
}
