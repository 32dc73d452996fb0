/*
 * Client-side binder proxy for the location listener interface, built from the remote binder, its
 * descriptor and 3.
 */
package app.location;

import android.os.IBinder;

import app.binder.BinderProxy;

public final class LocationListenerProxy extends BinderProxy implements ILocationListener {

    public LocationListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.ILocationListener", 3);
    }
}
