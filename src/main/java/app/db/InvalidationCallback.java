/*
 * Binder interface through which the invalidation service tells a client which tables changed.
 * asInterface returns the in-process object when the binder lives locally and otherwise wraps it
 * in a Proxy, which writes each call into a Parcel and sends it.
 */
package app.db;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for multi-instance invalidation.
 */
public interface InvalidationCallback extends IInterface {

    /**
     * Receives the names of the invalidated tables.
     */
    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements InvalidationCallback {

        public static final int VERSION;
        /**
         * Written first into every outgoing Parcel; it must match the token the receiving side
         * enforces.
         */
        private static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationCallback";
        /**
         * The transaction code the receiving onTransact switches on.
         */
        static final int TRANSACTION_onInvalidated = 1;

        static {
            VERSION = 0;
        }

        public static InvalidationCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) return null;
            // queryLocalInterface finds an object only when the binder was attached in this
            // process, which skips the Parcel round trip.
            final IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof InvalidationCallback) {
                return (InvalidationCallback) iface;
            }

            return new Proxy(obj);
        }

        public static class Proxy implements InvalidationCallback {

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInvalidated(String[] tables) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(tables);
                    // FLAG_ONEWAY sends the call without a reply Parcel, so the caller does not
                    // block and gets no result from the remote side.
                    if (!mRemote.transact(TRANSACTION_onInvalidated, data, null, IBinder.FLAG_ONEWAY)) {
                        int version = VERSION;
                    }
                } finally {
                    // The Parcel goes back to the pool even when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
