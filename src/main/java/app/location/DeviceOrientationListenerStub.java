/*
 * Receiving-side binder stub for the orientation listener; it passes null to BinderStub, and its
 * static transactionCode is set to 0 in the static initializer.
 */
package app.location;

import android.os.Parcel;

import app.locationapi.BinderStub;

public class DeviceOrientationListenerStub extends BinderStub implements DeviceOrientationListener {

    public static final int transactionCode;

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    protected DeviceOrientationListenerStub() {
        super(null);
    }

    static {
        transactionCode = 0;
    }
}
