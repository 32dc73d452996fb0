/*
 * Runs a remote config fetch for a FirebaseSyncManager when a is called with an emitter. It reads
 * member g of the manager's remoteConfig and chains a continuation built from it and the stored
 * minimum fetch interval. The result is then passed to a FetchCompleteListener holding the manager
 * and the emitter.
 */
package app.remoteconfig;

import com.lorriro.remoteconfig.FirebaseSyncManager;
import h7.b6_2;
import app.base.c_2;
import ik.b_2;
import ik.d_2;
import listeners.FetchCompleteListener;

public final class FirebaseFetchTask implements d_2 {
    public final FirebaseSyncManager syncManager;
    public final long minimumFetchInterval;

    public FirebaseFetchTask(FirebaseSyncManager firebaseSyncManager, long minimumFetchInterval) {
        this.syncManager = firebaseSyncManager;
        this.minimumFetchInterval = minimumFetchInterval;
    }

    @Override
    public final void a(b_2 emitter) {
        FirebaseSyncManager manager = this.syncManager;
        long interval = this.minimumFetchInterval;
        c_2.g(manager, "this$0");
        com.google.firebase.remoteconfig.internal.a_2 fetchHandler = manager.remoteConfig.g;
        fetchHandler.e.b().h(fetchHandler.c, new b6_2(fetchHandler, interval)).p(oa.c_2.f).c(new FetchCompleteListener(manager, emitter));
    }
}
