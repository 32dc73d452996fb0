/*
 * Receives the invalidation service's binder calls and dispatches them by transaction code. One
 * call registers a client callback under a name and returns its client id, one broadcasts
 * invalidated table names for a client, and one unregisters a callback and drops its id. Each call
 * enforces the interface token first and reads arguments in the order the sender wrote them. The
 * work is done by casting this object to MultiInstanceInvalidationService$b, so only that subclass
 * can serve these calls.
 */
package app.db;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

// Binder stub for the service that handles multi-instance database invalidation.
public abstract class InvalidationServiceStub extends Binder implements IInterface {

    private static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationService";
    /**
     * Codes are numbered from FIRST_CALL_TRANSACTION in the order set up, clear up, broadcast, and
     * callers must send these same values.
     */
    private static final int TRANSACTION_setUpInvalidationCallback = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_clearUpInvalidationCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
    private static final int TRANSACTION_broadcastInvalidation = IBinder.FIRST_CALL_TRANSACTION + 2;

    public InvalidationServiceStub() {
        // Attaching under the descriptor makes queryLocalInterface in this process return this
        // object directly.
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_setUpInvalidationCallback: {
                // enforceInterface throws SecurityException when the Parcel's token differs, so a
                // mismatched caller is rejected before any argument is read.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Arguments are read in the order written: the callback binder, then the name.
                InvalidationCallback callback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
                String name = data.readString();
                int clientId = ((MultiInstanceInvalidationService$b) this).h(callback, name);
                reply.writeNoException();
                // The client id follows writeNoException, where the caller expects to read it.
                reply.writeInt(clientId);
                return true;
            }
            case TRANSACTION_broadcastInvalidation: {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Reads the client id, then the table names; nothing is written to the reply.
                int clientId = data.readInt();
                String[] tables = data.createStringArray();
                ((MultiInstanceInvalidationService$b) this).f(clientId, tables);
                return true;
            }
            case TRANSACTION_clearUpInvalidationCallback: {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                InvalidationCallback callback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
                int clientId = data.readInt();
                MultiInstanceInvalidationService$b binder = (MultiInstanceInvalidationService$b) this;
                // The unregister and the id removal run in one synchronized block, so other code
                // that locks the same object sees both or neither.
                synchronized (binder.this$0.h) {
                    binder.this$0.h.unregister(callback);
                    binder.this$0.g.remove(Integer.valueOf(clientId));
                }
                reply.writeNoException();
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION: {
                // Answers an interface query with the descriptor.
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            }
            default:
                // Unknown codes fall back to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
