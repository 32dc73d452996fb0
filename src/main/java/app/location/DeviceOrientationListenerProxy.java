/*
 * Client-side binder proxy for the orientation listener; the constructor passes the remote binder,
 * the interface descriptor and 3 to BinderProxy.
 */
package app.location;

import android.os.IBinder;

import app.binder.BinderProxy;

public final class DeviceOrientationListenerProxy extends BinderProxy implements DeviceOrientationListener {

    public DeviceOrientationListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.IDeviceOrientationListener", 3);
    }
}
