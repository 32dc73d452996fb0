/*
 * Runs actions on an Android Looper's thread: each schedule call posts the action through a new
 * Handler and returns a Subscription that works as a cancel flag.
 */
package reactive;

import android.os.Handler;
import android.os.Looper;

public class AndroidSchedulers {
    public static HandlerScheduler mainThread;

    public static class HandlerScheduler implements Scheduler {
        public final Looper looper;

        public HandlerScheduler(Looper looper) {
            this.looper = looper;
        }

        public Subscription schedule(final Runnable action) {
            final Subscription So = new Subscription();
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    // Unsubscribing only helps before the post runs; the queued message stays in
                    // the queue and simply does nothing.
                    if (!So.isUnsubscribed()) {
                        action.run();
                    }
                }
            });
            return So;
        }
    }
}
