/*
 * Funnels two sources into one downstream observer while holding the observer's monitor, so values
 * coming from different threads are never delivered at the same time.
 */
package reactive;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingObserver implements Observer<Object> {
    public final Observer observer;
    public final AtomicInteger count;

    public CountingObserver(MergeFunc mergeFunc, Observer observer, AtomicInteger count, CompositeSubscription subscription) {
        this.observer = observer;
        this.count = count;
    }

    @Override
    public void onCompleted() {
        synchronized (observer) {
            // completes once both sources have completed
            if (count.incrementAndGet() == 2) {
                // Both sources share this counter: the first completion makes it 1, the second
                // makes it 2 and forwards, and a third would give 3 and be ignored.
                observer.onCompleted();
            }
        }
    }

    @Override
    public void onNext(Object value) {
        synchronized (observer) {
            observer.onNext(value);
        }
    }
}
