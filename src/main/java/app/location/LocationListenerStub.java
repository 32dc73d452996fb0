/*
 * Receiving-side binder stub for the location listener; dispatch accepts only transaction code 1,
 * reading an android Location from the data parcel with its CREATOR.
 */
package app.location;

import android.location.Location;
import android.os.Parcel;

import app.locationapi.BinderStub;
import app.locationapi.LocationListenerWrapper;
import app.locationapi.ParcelHelper;

public abstract class LocationListenerStub extends BinderStub implements ILocationListener {

    public static final int transactionCode;

    protected LocationListenerStub() {
        super(null);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {

        // Codes other than 1 return false, marking the transaction as unhandled.
        if (code != 1) {
            return false;
        } else {
            Location location = ParcelHelper.readTyped(data, android.location.Location.CREATOR);
            // Locks on this stub as a LocationListenerWrapper; the cast throws ClassCastException
            // if the subclass is not one.
            synchronized ((LocationListenerWrapper) this) {
                throw null;
            }
        }
    }

    static {
        transactionCode = 0;
    }
}
