/*
 * Observes one inner observable of flatMap. Values go straight to the shared downstream observer,
 * and completion releases one count, passing its own wrapper so that it leaves the shared list.
 */
package reactive;

public class RefCountObserver implements Observer<Object> {
    public final Observable.RefCountSubscriber refCount;
    public final CompositeSubscription subscription;

    public RefCountObserver(Observable.RefCountSubscriber refCount, CompositeSubscription subscription) {
        this.refCount = refCount;
        this.subscription = subscription;
    }

    @Override
    public void onCompleted() {
        refCount.release(subscription);
    }

    @Override
    public void onNext(Object value) {
        refCount.observer.onNext(value);
    }
}
