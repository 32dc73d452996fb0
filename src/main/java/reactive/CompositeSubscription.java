/*
 * Groups subscriptions so that one unsubscribe call tears all of them down. In list mode add2
 * collects children, and in single mode set holds one. In either mode a child that arrives after
 * teardown is unsubscribed at once.
 */
package reactive;

import java.util.ArrayList;
import java.util.List;

// kind 0 keeps a list of subscriptions, kind 1 a single one
public class CompositeSubscription extends Subscription {
    public final int kind;
    public Object target;

    @Override
    public void unsubscribe() {
        switch (kind) {
            case 0:
                synchronized (this) {
                    // Loops over a copy because removing from the list being looped over would
                    // throw ConcurrentModificationException.
                    List<Subscription> copy = new ArrayList<>((List<Subscription>) target);
                    for (Subscription subscription : copy) {
                        subscription.unsubscribe();
                        ((List<?>) target).remove(subscription);
                    }
                    super.unsubscribe();
                }
                break;
            default:
                synchronized (this) {
                    Subscription subscription = (Subscription) target;
                    // Only the first call marks this composite and clears target, so a repeat call
                    // reads null and unsubscribes nothing a second time.
                    if (!isUnsubscribed()) {
                        super.unsubscribe();
                        target = null;
                    }
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
                break;
        }
    }

    public CompositeSubscription(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                break;
            default:
                this.target = new ArrayList<Subscription>();
        }
    }

    public synchronized void add2(Subscription subscription) {
        // A child that has already finished is neither stored nor touched.
        if (subscription.isUnsubscribed()) {
            return;
        }
        // Once this composite is torn down, a new child is unsubscribed instead of stored, so it
        // cannot outlive its parent.
        if (isUnsubscribed()) {
            subscription.unsubscribe();
        } else {
            ((List<Subscription>) target).add(subscription);
        }
    }
    public synchronized void set(Subscription subscription) {
        if (!isUnsubscribed()) {
            // The previous target is dropped, not unsubscribed.
            target = subscription;
        } else {
            subscription.unsubscribe();
        }
    }
}
