package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

public final class LocationRequestCreator implements Parcelable.Creator {
    public LocationRequestCreator() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p_parcel = SafeParcelReader.p(parcel);

        int intAttribute = 102;
        long longAttribute = 3600000L;
        long longAttribute2 = 600000L;
        boolean boolAttribute = false;
        long longAttribute3 = Long.MAX_VALUE;
        int intAttribute2 = Integer.MAX_VALUE;
        float floatAttribute = 0.0f;
        long longAttribute4 = 0L;
        boolean boolAttribute2 = false;

        while (parcel.dataPosition() < p_parcel) {
            int attribute_field = parcel.readInt();

            switch((char)attribute_field) {
                case '\u0009':
                    boolAttribute2 = SafeParcelReader.j(parcel, attribute_field);
                    break;
                case '\u0008':
                    longAttribute4 = SafeParcelReader.m(parcel, attribute_field);
                    break;
                case '\u0007':
                    SafeParcelReader.q(parcel, attribute_field, 4);
                    floatAttribute = parcel.readFloat();
                    break;
                case '\u0006':
                    intAttribute2 = SafeParcelReader.l(parcel, attribute_field);
                    break;
                case '\u0005':
                    longAttribute3 = SafeParcelReader.m(parcel, attribute_field);
                    break;
                case '\u0004':
                    boolAttribute = SafeParcelReader.j(parcel, attribute_field);
                    break;
                case '\u0003':
                    longAttribute2 = SafeParcelReader.m(parcel, attribute_field);
                    break;
                case '\u0002':
                    longAttribute = SafeParcelReader.m(parcel, attribute_field);
                    break;
                case '\u0001':
                    intAttribute = SafeParcelReader.l(parcel, attribute_field);
                    break;
                default:
                    SafeParcelReader.o(parcel, attribute_field);
            }
        }

        SafeParcelReader.i(parcel, p_parcel);
        return new LocationRequest(intAttribute, longAttribute, longAttribute2,
                boolAttribute, longAttribute3, intAttribute2, floatAttribute,
                longAttribute4, boolAttribute2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequest[size];
    }
}
