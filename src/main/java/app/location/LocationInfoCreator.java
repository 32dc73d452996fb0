package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.zzbj;

/**
 * Creator for zzbj instances.
 */
public final class LocationInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p_parcel = SafeParcelReader.p(parcel);

        String field5 = "";
        String field1 = "";
        String field2 = "";

        while (parcel.dataPosition() < p_parcel) {
            int field_parcel = parcel.readInt();

            switch((char)field_parcel) {
                default:
                    SafeParcelReader.o(parcel, field_parcel);
                    break;
                case '\u0002':
                    field2 = SafeParcelReader.e(parcel, field_parcel);
                    break;
                case '\u0001':
                    field1 = SafeParcelReader.e(parcel, field_parcel);
                    break;
                case '\u0005':
                    field5 = SafeParcelReader.e(parcel, field_parcel);
                    break;
            }
        }
        SafeParcelReader.i(parcel, p_parcel);
        return new zzbj(field5, field1, field2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbj[size];
    }
}
