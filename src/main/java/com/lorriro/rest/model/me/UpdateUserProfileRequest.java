/*
 * Request body for a profile update, built by chaining with* setters that each set one field and
 * return this. SerializedName gives the snake_case JSON names; unannotated fields use their own
 * names. Object fields left unset stay null. isHidden and weightInKg are primitives, so they
 * default to false and 0 when never set.
 */
package com.lorriro.rest.model.me;

import org.threeten.bp.LocalDate;

import com.google.gson.annotations.SerializedName;

public class UpdateUserProfileRequest {

    /**
     * Held as a LocalDate, so turning it into JSON depends on how the serializer in use handles
     * that type.
     */
    private LocalDate birthday;
    @SerializedName("display_name")
    private String displayName;
    private String email;
    @SerializedName("first_name")
    private String firstName;
    private Gender gender;
    /**
     * Height is held as a String, unlike weight, which is a float.
     */
    @SerializedName("height_cm")
    private String height;
    @SerializedName("is_hidden")
    private boolean isHidden;
    @SerializedName("journey_focus")
    private String journeyFocus;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("onboarding_status")
    private String onboardingStatus;
    @SerializedName("pregnancy_due_date")
    private LocalDate pregnancyDueDate;
    private String timezone;
    /**
     * Sent as units_system. withUnitSystem is the only setter that writes this field.
     */
    @SerializedName("units_system")
    private String unitSysetm;
    /**
     * Sent under the JSON name weight. withWeight stores the float it is given with no conversion.
     */
    @SerializedName("weight")
    private float weightInKg;


    public UpdateUserProfileRequest withBirthday(final LocalDate birthday) {
        this.birthday = birthday;
        return this;
    }

    public UpdateUserProfileRequest withDisplayName(final String displayName) {
        this.displayName = displayName;
        return this;
    }

    public UpdateUserProfileRequest withEmail(final String email) {
        this.email = email;
        return this;
    }

    public UpdateUserProfileRequest withFirstName(final String firstName) {
        this.firstName = firstName;
        return this;
    }

    public UpdateUserProfileRequest withGender(final Gender gender) {
        this.gender = gender;
        return this;
    }

    public UpdateUserProfileRequest withHeight(final String height) {
        this.height = height;
        return this;
    }

    public UpdateUserProfileRequest withIsHidden(final boolean isHidden) {
        this.isHidden = isHidden;
        return this;
    }

    public UpdateUserProfileRequest withJourneyFocus(final String journeyFocus) {
        this.journeyFocus = journeyFocus;
        return this;
    }

    public UpdateUserProfileRequest withLastName(final String lastName) {
        this.lastName = lastName;
        return this;
    }

    public UpdateUserProfileRequest withOnboardingStatus(final String onboardingStatus) {
        this.onboardingStatus = onboardingStatus;
        return this;
    }

    public UpdateUserProfileRequest withPregnancyDueDate(final LocalDate pregnancyDueDate) {
        this.pregnancyDueDate = pregnancyDueDate;
        return this;
    }

    /**
     * Sets the timezone field, which is serialized under its own field name.
     */
    public UpdateUserProfileRequest withTimeZone(final String timezone) {
        this.timezone = timezone;
        return this;
    }

    public UpdateUserProfileRequest withUnitSystem(final String unitSystem) {
        this.unitSysetm = unitSystem;
        return this;
    }


    public UpdateUserProfileRequest withWeight(final float weight) {
        this.weightInKg = weight;
        return this;
    }

}
