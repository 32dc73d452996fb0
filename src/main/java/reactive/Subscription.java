/*
 * Unsubscribe flag with an optional callback that runs at most once, since it is cleared after
 * running; both methods share the object's lock.
 */
package reactive;

public class Subscription {
    public Runnable onUnsubscribe;
    public boolean unsubscribed;

    public Subscription() {
        this.unsubscribed = false;
    }

    public synchronized void unsubscribe() {
        if (onUnsubscribe != null) {
            onUnsubscribe.run();
            onUnsubscribe = null;
        }
        unsubscribed = true;
    }

    public synchronized boolean isUnsubscribed() {
        return unsubscribed;
    }

    public Subscription(Runnable onUnsubscribe) {
        this.onUnsubscribe = onUnsubscribe;
    }
}
