/*
 * Subscribe function behind flatMap. It subscribes to the weakly held source through a
 * FlatMapObserver and tracks every resulting subscription in one shared composite, which is also
 * what the caller receives.
 */
package reactive;

import java.lang.ref.WeakReference;

public class FlatMapFunc implements Func1<Observer, Subscription> {
    public final CompositeSubscription subscription;
    public final WeakReference sourceRef;
    public final Func1 mapper;

    public FlatMapFunc(Observable source, CompositeSubscription subscription, WeakReference sourceRef, Func1 mapper) {
        this.subscription = subscription;
        this.sourceRef = sourceRef;
        this.mapper = mapper;
    }

    @Override
    public Subscription call(Observer observer) {
        // The counter starts at 1, standing for the source itself until it completes.
        Observable.RefCountSubscriber refCount = new Observable.RefCountSubscriber(observer, subscription);
        Observable observable = (Observable) sourceRef.get();
        Subscription subscription;
        if (observable != null) {
            // The wrapper joins the shared list before subscribing, so unsubscribing the composite
            // during a synchronous subscribe still reaches it; the local variable shadows the
            // field, hence this.subscription.
            CompositeSubscription cp = new CompositeSubscription(1);
            this.subscription.add2(cp);
            cp.set(observable.subscribe(new FlatMapObserver(this, refCount, cp, observer)));
            subscription = this.subscription;
        } else {
            // The source was garbage collected, so complete at once and return a fresh
            // subscription.
            observer.onCompleted();
            subscription = new Subscription();
        }
        return subscription;
    }

}
