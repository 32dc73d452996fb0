/*
 * Client-side proxy that holds a remote IBinder under the IObjectWrapper descriptor. asInterface
 * creates it when no local implementation exists.
 */
package dynamic;

import android.os.IBinder;

public final class ObjectWrapperProxy extends com.google.android.gms.internal.common.zza implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
