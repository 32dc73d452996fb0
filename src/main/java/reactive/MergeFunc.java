/*
 * Subscribes the downstream observer to two sources through one CountingObserver, with a fresh
 * counter and a fresh list composite for each subscribe. The first source is subscribed before the
 * second, so a synchronous first source delivers all its values first. The returned composite
 * unsubscribes both.
 */
package reactive;

import java.util.concurrent.atomic.AtomicInteger;

public final class MergeFunc implements Func1<Observer, Subscription> {
    public final Observable first;
    public final Observable second;

    public MergeFunc(Observable first, Observable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Subscription call(Observer observer) {
        AtomicInteger count = new AtomicInteger(0);

        CompositeSubscription subscription = new CompositeSubscription(0);
        CountingObserver countingObserver = new CountingObserver(MergeFunc.this, observer, count, subscription);

        subscription.add2(first.subscribe(countingObserver));
        subscription.add2(second.subscribe(countingObserver));
        return subscription;
    }

}
