/*
 * Posted by subscribeOn: subscribes the captured observable on the scheduler's thread and adds the
 * result to the composite, which unsubscribes it at once if the composite was already torn down.
 */
package reactive;

public class SubscribeTask implements Runnable {
    public final Observable.SubscribeCapture outer;
    public final CompositeSubscription subscription;
    public final Observer observer;

    public SubscribeTask(Observable.SubscribeCapture outer, CompositeSubscription subscription, Observer observer) {
        this.outer = outer;
        this.subscription = subscription;
        this.observer = observer;
    }

    @Override
    public void run() {
        subscription.add2(outer.observable.subscribe(observer));
    }
}
