package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.zzbo;

/**
 * Creator implementation for {@link LocationAvailability}.
 * Handles parsing of the parcel and reconstruction of the object,
 * including the nested {@link zzbo} array.
 */
public final class LocationAvailabilityCreator implements Parcelable.Creator {

    /**
     * Parses a parcel and constructs a new {@link LocationAvailability} instance.
     * Uses {@link SafeParcelReader} utility methods to safely extract fields.
     *
     * @param parcel the parcel to read
     * @return a new LocationAvailability object
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p_parcel = SafeParcelReader.p(parcel);

        int intAttribute2 = 1;
        int intAttribute3 = 1;
        long longAttribute = 0L;
        int intAttribute4 = 1000;
        zzbo[] arrayTypedAttribute = null;

        while (parcel.dataPosition() < p_parcel) {
            int attribute_field = parcel.readInt();

            switch ((char) attribute_field) {
                case '\u0005':
                    arrayTypedAttribute = SafeParcelReader.g(
                            parcel, attribute_field, zzbo.CREATOR);
                    break;

                case '\u0004':
                    intAttribute4 = SafeParcelReader.l(parcel, attribute_field);
                    break;

                case '\u0003':
                    longAttribute = SafeParcelReader.m(parcel, attribute_field);
                    break;

                case '\u0002':
                    intAttribute3 = SafeParcelReader.l(parcel, attribute_field);
                    break;

                case '\u0001':
                    intAttribute2 = SafeParcelReader.l(parcel, attribute_field);
                    break;

                default:
                    SafeParcelReader.o(parcel, attribute_field);
                    break;
            }
        }

        SafeParcelReader.i(parcel, p_parcel);
        return new LocationAvailability(
                intAttribute4,
                intAttribute2,
                intAttribute3,
                longAttribute,
                arrayTypedAttribute);
    }

    /**
     * @param size the size of the returned array
     * @return a new array of LocationAvailability instances
     */
    @Override
    public final Object[] newArray(int size) {
        return new LocationAvailability[size];
    }
}
