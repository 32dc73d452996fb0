/*
 * Immutable description of one open-source license entry, holding a display name, a size, a
 * numeric type and the license text. Entries sort case-insensitively by name and travel between
 * components as a Parcel, where CREATOR rebuilds them through the parcel constructor.
 */
package com.google.android.gms.internal.oss_licenses;

import android.os.Parcel;
import android.os.Parcelable;

import licenses.OssLicenseEntryCreator;

public final class OssLicenseEntry implements Parcelable, Comparable {
    public static final Parcelable.Creator<OssLicenseEntry> CREATOR = new OssLicenseEntryCreator();

    public final String name;

    public final long size;

    public final int type;

    public final String license;

    public OssLicenseEntry(String name, long size, int type, String license) {
        this.name = name;
        this.size = size;
        this.type = type;
        this.license = license;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object other) {
        // The cast means comparing with any other type throws ClassCastException; names differing
        // only in case, such as "apache" and "Apache", compare as 0.
        OssLicenseEntry ossLicenseEntry = (OssLicenseEntry) other;
        return name.compareToIgnoreCase(ossLicenseEntry.name);
    }

    @Override
    public final String toString() {
        return name;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // The write order (string, long, int, string) must match the parcel constructor's reads
        // exactly, or every later field is read from the wrong bytes.
        out.writeString(name);
        out.writeLong(size);
        out.writeInt(type);
        out.writeString(license);
    }

    public OssLicenseEntry(Parcel parcel, OssLicenseEntryCreator creator) {
        name = parcel.readString();
        size = parcel.readLong();
        type = parcel.readInt();
        license = parcel.readString();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }
}
