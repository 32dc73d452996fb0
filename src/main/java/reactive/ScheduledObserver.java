/*
 * Re-posts each event to the captured scheduler's Looper as its own message, so delivery happens
 * there in the order received, because a Handler queue on one Looper is first in, first out.
 */
package reactive;

public class ScheduledObserver implements Observer<Object> {
    public final Observable.SchedulerCapture captured;
    public final CompositeSubscription subscription;
    public final Observer observer;

    public ScheduledObserver(Observable.SchedulerCapture captured, CompositeSubscription subscription, Observer observer) {
        this.captured = captured;
        this.subscription = subscription;
        this.observer = observer;
    }

    @Override
    public void onCompleted() {
        ((AndroidSchedulers.HandlerScheduler) captured.scheduler).schedule(new Runnable() {
            @Override
            public void run() {
                // Checked at delivery time on the Looper thread, so events queued before an
                // unsubscribe are dropped; the Subscription that schedule returns is not kept.
                if (!subscription.isUnsubscribed()) {
                    observer.onCompleted();
                }
            }
        });
    }

    @Override
    public void onNext(Object value) {
        ((AndroidSchedulers.HandlerScheduler) captured.scheduler).schedule(new Runnable() {
            @Override
            public void run() {
                if (!subscription.isUnsubscribed()) {
                    observer.onNext(value);
                }
            }
        });
    }
}
