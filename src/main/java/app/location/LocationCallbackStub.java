/*
 * Receives location-callback binder transactions and turns each into a notifier posted to the
 * listener holder of the LocationCallbackWrapper this stub must be. Code 1 carries a
 * LocationResult and code 2 a LocationAvailability, each read from the data parcel with its
 * CREATOR.
 */
package app.location;

import android.os.Parcel;

import app.locationapi.AvailabilityNotifier;
import app.locationapi.BinderStub;
import app.locationapi.LocationCallbackWrapper;
import app.locationapi.LocationResultNotifier;
import app.locationapi.ParcelHelper;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends BinderStub implements ILocationCallback {
    public static final int transactionCode;

    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {

        // Any code other than 1 or 2 returns false, so the transaction is reported as unhandled.
        if (code != 1) {
            if (code != 2) {
                return false;
            }

            LocationAvailability availability = ParcelHelper.readTyped(data, LocationAvailability.CREATOR);

            // The cast of this to LocationCallbackWrapper throws ClassCastException for any
            // subclass that is not one.
            AvailabilityNotifier availabilityNotifier = new AvailabilityNotifier(availability);
            ((LocationCallbackWrapper) this).listenerHolder.a(availabilityNotifier);
        } else {
            LocationResult locationResult = ParcelHelper.readTyped(data, LocationResult.CREATOR);

            LocationResultNotifier resultNotifier = new LocationResultNotifier(locationResult);
            ((LocationCallbackWrapper) this).listenerHolder.a(resultNotifier);
        }
        // Both handled codes report true, and nothing is written to reply.
        return true;
    }

    static {
        transactionCode = 0;
    }
}
