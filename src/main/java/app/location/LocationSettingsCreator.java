package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.zzs;

public final class LocationSettingsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p_parcel = SafeParcelReader.p(parcel);
        boolean boolAttribute = true;
        float floatAttribute = 0.0f;
        long longAttribute = 50L;
        long longAttribute2 = Long.MAX_VALUE;
        int intAttribute = Integer.MAX_VALUE;
        while (parcel.dataPosition() < p_parcel) {
            int attribute_field = parcel.readInt();

            switch ((char) attribute_field) {
                case '\u0005':
                    intAttribute = SafeParcelReader.l(parcel, attribute_field);
                    break;
                case '\u0004':
                    longAttribute2 = SafeParcelReader.m(parcel, attribute_field);
                    break;
                case '\u0003':
                    SafeParcelReader.q(parcel, attribute_field, 4);
                    floatAttribute = parcel.readFloat();
                    break;
                case '\u0002':
                    longAttribute = SafeParcelReader.m(parcel, attribute_field);
                    break;
                case '\u0001':
                    boolAttribute = SafeParcelReader.j(parcel, attribute_field);
                    break;
                default:
                    SafeParcelReader.o(parcel, attribute_field);
                    break;
            }
        }
        SafeParcelReader.i(parcel, p_parcel);
        return new zzs(boolAttribute, longAttribute, floatAttribute, longAttribute2, intAttribute);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzs[size];
    }
}
