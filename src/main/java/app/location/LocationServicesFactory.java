/*
 * Factory the API framework calls to build a LocationServiceClient.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import app.common.ClientSettings;
import app.locationapi.LocationServiceClient;

public final class LocationServicesFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, ClientSettings clientSettings,
            Object options, com.google.android.gms.common.api.c_2.a_2 callbacks,
            com.google.android.gms.common.api.c_2.b_2 listener) {
        // The cast throws ClassCastException if options is not of that type.
        com.google.android.gms.common.api.a_2.d_2.c_2 apiOptions = (com.google.android.gms.common.api.a_2.d_2.c_2) options;
        // The client is created on the given looper, with the connection callbacks, failure
        // listener and settings passed through, under the name locationServices.
        return new LocationServiceClient(context, looper, callbacks, listener, "locationServices", clientSettings);
    }
}
