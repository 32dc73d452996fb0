/*
 * Parcelable onboarding focus option carrying an id, a label and an icon id; the string constants
 * are known id values. Parceling writes and reads the three strings in the same order. Equality
 * and hashing use only id and label, so two foci that differ only in icon id compare equal.
 */
package com.lorriro.rest.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Focus implements Parcelable {

    // Ordered alphabetically
    public static final String ID_DIABETES = "diabetes";
    public static final String ID_PREDIABETES = "prediabetes";
    public static final String ID_PREDIABETES_V2 = "prediabetes-v2";
    public static final String ID_PREGNANCY = "pregnancy";
    public static final String ID_QUIT_SMOKING = "quit-smoking";
    public static final String ID_STRESS_V2 = "stress-management-v2";

    private final String id;
    private final String label;

    /**
     * Read from the JSON key icon_id. It is parcelled but takes no part in equals or hashCode.
     */
    @SerializedName("icon_id")
    private final String iconId;

    /**
     * Reads in the order writeToParcel writes: id, label, then iconId.
     */
    public Focus(Parcel parcel) {
        this.id = parcel.readString();
        this.label = parcel.readString();
        this.iconId = parcel.readString();

    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Focus) {
            Focus other = (Focus)o;
            return TextUtils.equals(other.getId(), this.id) && TextUtils.equals(other.getLabel(), this.label);
        }

        // Reached only when o is null or not a Focus. Neither can be this, so Object.equals
        // returns false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Uses the usual 31-multiplier combination, with a null id or label counting as 0, and
        // stays consistent with equals.
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(iconId);
    }

    public static final Creator<Focus> CREATOR = new Creator<Focus>() {
        @Override
        public Focus createFromParcel(Parcel source) {
            return new Focus(source);
        }

        @Override
        public Focus[] newArray(int size) {
            return new Focus[size];
        }
    };
}
