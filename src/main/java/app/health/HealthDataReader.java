/*
 * Adapts a health data read request into an RxJava Single source, choosing how the result is
 * delivered by variant. Variant 1 blocks on the read, copies the items into a list, closes the
 * result and emits the list. Every other variant starts the read asynchronously and returns at
 * once. The registered ResultCallback later completes the emitter, receiving a mode number that
 * the variant selects. The resolver and request are held for the lifetime of this object, and each
 * subscribe issues a new read.
 */
package app.health;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import health.ResultCallback;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HealthDataReader implements SingleOnSubscribe<List<HealthData>> {
    // Selects how the read result is delivered to the emitter
    public final int variant;
    public final HealthDataResolver dataResolver;
    public final HealthDataResolver.ReadRequest readRequest;

    public HealthDataReader(HealthDataResolver healthDataResolver, HealthDataResolver.ReadRequest readRequest, int variant) {
        this.variant = variant;
        this.dataResolver = healthDataResolver;
        this.readRequest = readRequest;
    }

    @Override
    public final void subscribe(SingleEmitter<List<HealthData>> emitter) {
        switch (this.variant) {
            case 0:
                HealthDataResolver healthDataResolver = this.dataResolver;
                HealthDataResolver.ReadRequest readRequest = this.readRequest;
                // Variant 0 passes mode 1 to the callback, not its own number; the callback later
                // completes the Single.
                HealthResultHolder holder = healthDataResolver.read(readRequest);
                holder.setResultListener(new ResultCallback(emitter, 1));
                return;
            case 1:
                HealthDataResolver healthDataResolver2 = this.dataResolver;
                HealthDataResolver.ReadRequest readRequest2 = this.readRequest;
                // Blocks until the read completes and emits its items as a list
                HealthDataResolver.ReadResult result = healthDataResolver2.read(readRequest2).await();
                List list;
                // The items are copied out before close so the list stays valid afterwards. Close
                // runs even when the copy throws.
                try {
                    list = CollectionsKt.toList(result);
                } finally {
                    result.close();
                }
                // Emits only after a successful await, copy and close. Any exception there leaves
                // subscribe without calling onSuccess.
                emitter.onSuccess(list);
                return;
            case 2:
                HealthDataResolver healthDataResolver3 = this.dataResolver;
                HealthDataResolver.ReadRequest readRequest3 = this.readRequest;
                HealthResultHolder holder3 = healthDataResolver3.read(readRequest3);
                holder3.setResultListener(new ResultCallback(emitter, 2));
                return;
            case 3:
                HealthDataResolver healthDataResolver4 = this.dataResolver;
                HealthDataResolver.ReadRequest readRequest4 = this.readRequest;
                HealthResultHolder holder4 = healthDataResolver4.read(readRequest4);
                holder4.setResultListener(new ResultCallback(emitter, 3));
                return;
            case 4:
                HealthDataResolver healthDataResolver5 = this.dataResolver;
                HealthDataResolver.ReadRequest readRequest5 = this.readRequest;
                HealthResultHolder holder5 = healthDataResolver5.read(readRequest5);
                holder5.setResultListener(new ResultCallback(emitter, 4));
                return;
            // Every variant not listed above passes mode 6 to the callback.
            default:
                HealthDataResolver healthDataResolver6 = this.dataResolver;
                HealthDataResolver.ReadRequest readRequest6 = this.readRequest;
                HealthResultHolder holder6 = healthDataResolver6.read(readRequest6);
                holder6.setResultListener(new ResultCallback(emitter, 6));
                return;
        }
    }
}
