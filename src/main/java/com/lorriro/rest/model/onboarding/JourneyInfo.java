/*
 * Parcelable pair of a focus id and a label, both public and defaulting to "". The parcel order is
 * focusId, then label. Subclasses write and read their own fields after these by calling super
 * first.
 */
package com.lorriro.rest.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

public class JourneyInfo implements Parcelable{
    public String focusId = "";
    public String label = "";

    public String getFocusId() {
        return focusId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(focusId);
        dest.writeString(label);
    }

    public static final Creator<JourneyInfo> CREATOR = new Creator<JourneyInfo>() {
        @Override
        public JourneyInfo createFromParcel(Parcel in) {
            return new JourneyInfo(in);
        }

        @Override
        public JourneyInfo[] newArray(int size) {
            return new JourneyInfo[size];
        }
    };

    public JourneyInfo() {

    }

    /**
     * A string written as null reads back as null, replacing the "" default.
     */
    public JourneyInfo(Parcel in) {
        focusId = in.readString();
        label = in.readString();
    }
}
