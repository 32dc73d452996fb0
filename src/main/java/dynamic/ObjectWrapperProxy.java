package dynamic;

import android.os.IBinder;

public final class ObjectWrapperProxy extends v6.a_2 implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        // Uses the same interface descriptor string that the stub and asInterface use.
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 2);
    }
}
