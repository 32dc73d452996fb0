/*
 * Client-side binder proxy for the location callback interface, built from the remote binder, its
 * descriptor and 3.
 */
package app.location;

import android.os.IBinder;

import app.binder.BinderProxy;

public final class LocationCallbackProxy extends BinderProxy implements ILocationCallback {

    public LocationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.ILocationCallback", 3);
    }
}
