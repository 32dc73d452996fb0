// Stand-in for room-rxjava2's RxRoom.createSingle (room-rxjava2 is not served at Room 2.2.5): a
// Single that runs a DAO's query callable when subscribed, with an empty result as an error.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class RxRoom {
    private RxRoom() {
    }

    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
