/*
 * Receives the outer source's values, turns each into an inner observable and subscribes a
 * RefCountObserver to it. When the outer source completes, it releases its own share of the count.
 */
package reactive;

public class FlatMapObserver extends EmptyObserver<Object> {
    public final FlatMapFunc flatMapFunc;
    public final Observable.RefCountSubscriber refCount;
    public final CompositeSubscription subscription;
    public final Observer observer;

    public FlatMapObserver(FlatMapFunc flatMapFunc, Observable.RefCountSubscriber refCount, CompositeSubscription subscription, Observer observer) {
        this.flatMapFunc = flatMapFunc;
        this.refCount = refCount;
        this.subscription = subscription;
        this.observer = observer;
    }

    @Override
    public void onCompleted() {
        refCount.release(subscription);
    }

    @Override
    public void onNext(Object value) {
        if (!flatMapFunc.subscription.isUnsubscribed()) {
            Observable observable = (Observable) flatMapFunc.mapper.call(value);
            // Counting up before subscribing stops a synchronous inner completion from reaching
            // zero early: 1 for the outer plus two values gives 3, and downstream completes only
            // after all three release.
            refCount.refCount.getAndIncrement();
            CompositeSubscription subscription = new CompositeSubscription(1);
            flatMapFunc.subscription.add2(subscription);
            subscription.set(observable.subscribe(new RefCountObserver(refCount, subscription)));
        } else {
            // After the shared composite is torn down, any further value stops the outer
            // subscription and gives up its count instead of being mapped.
            this.subscription.unsubscribe();
            refCount.release(this.subscription);
        }
    }
}
