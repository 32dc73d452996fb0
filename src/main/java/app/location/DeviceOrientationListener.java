/*
 * Binder interface type for device orientation listener callbacks, declaring no methods of its
 * own.
 */
package app.location;

import android.os.IInterface;

public interface DeviceOrientationListener extends IInterface {
}
