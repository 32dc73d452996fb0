package app.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * Creator implementation for {@link LocationResult}.
 * Responsible for reconstructing a LocationResult instance from a Parcel.
 */
public final class LocationResultCreator implements Parcelable.Creator {

    /**
     * Creates a new LocationResult from the given Parcel.
     *
     * @param parcel the parcel containing the serialized LocationResult data
     * @return a new LocationResult instance
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p_parcel = SafeParcelReader.p(parcel);

        List<Location> locations = LocationResult.g;

        while (parcel.dataPosition() < p_parcel) {
            int attribute_field = parcel.readInt();

            if ((char) attribute_field != '\u0001') {
                SafeParcelReader.o(parcel, attribute_field);
            } else {
                locations = SafeParcelReader.h(
                        parcel,
                        attribute_field,
                        Location.CREATOR
                );
            }
        }

        SafeParcelReader.i(parcel, p_parcel);
        return new LocationResult(locations);
    }

    /**
     * Creates a new array of LocationResult.
     *
     * @param size size of array
     * @return an array of {@link LocationResult}
     */
    @Override
    public final Object[] newArray(int size) {
        return new LocationResult[size];
    }
}
