/*
 * Subscribe function that plays source and then target to one observer. Both subscriptions go into
 * the composite from the constructor, which every call shares, and the returned subscription
 * unsubscribes that composite through UnsubscribeTask.
 */
package reactive;

public final class RetryFunc implements Func1<Observer, Subscription> {
    public final CompositeSubscription subscription;
    public final Observable source;
    public final Observable target;

    public RetryFunc(CompositeSubscription subscription, Observable source, Observable target) {
        this.subscription = subscription;
        this.source = source;
        this.target = target;
    }

    @Override
    public Subscription call(Observer observer) {
        subscription.add2(source.subscribe(new ResubscribeObserver(RetryFunc.this, observer)));
        return new Subscription(new UnsubscribeTask(this));
    }
}
