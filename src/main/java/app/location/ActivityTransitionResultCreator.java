package app.location;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

import java.util.ArrayList;

public final class ActivityTransitionResultCreator implements Parcelable.Creator {

    // Parcel fields:
    // [ArrayList<ActivityTransitionEvent>, Bundle]

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int p_parcel = SafeParcelReader.p(parcel);
        ArrayList parcelableAttribute = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < p_parcel) {
            int attribute_field = parcel.readInt();
            switch ((char)attribute_field) {
                default:
                    SafeParcelReader.o(parcel, attribute_field);
                    break;
                case '\u0002':
                    bundle = SafeParcelReader.a(parcel, attribute_field);
                    break;
                case '\u0001':
                    parcelableAttribute = SafeParcelReader.h(parcel, attribute_field, ActivityTransitionEvent.CREATOR);
                    break;
            }
        }
        SafeParcelReader.i(parcel, p_parcel);
        return new ActivityTransitionResult(parcelableAttribute, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActivityTransitionResult[size];
    }
}
