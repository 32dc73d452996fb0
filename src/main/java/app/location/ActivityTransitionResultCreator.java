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
        int p_parcel = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList parcelableAttribute = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < p_parcel) {
            int attribute_field = parcel.readInt();
            switch ((char)attribute_field) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, attribute_field);
                    break;
                case '\u0002':
                    bundle = SafeParcelReader.createBundle(parcel, attribute_field);
                    break;
                case '\u0001':
                    parcelableAttribute = SafeParcelReader.createTypedList(parcel, attribute_field, ActivityTransitionEvent.CREATOR);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, p_parcel);
        return new ActivityTransitionResult(parcelableAttribute, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActivityTransitionResult[size];
    }
}
