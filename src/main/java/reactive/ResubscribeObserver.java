/*
 * Passes source values through. When the source completes, it subscribes the same observer to
 * target instead of forwarding completion, and target's own completion reaches the observer
 * directly.
 */
package reactive;

public class ResubscribeObserver implements Observer<Object> {
    public final RetryFunc outer;
    public final Observer observer;

    public ResubscribeObserver(RetryFunc outer, Observer observer) {
        this.outer = outer;
        this.observer = observer;
    }

    @Override
    public void onCompleted() {
        outer.subscription.add2(outer.target.subscribe(observer));
    }

    @Override
    public void onNext(Object value) {
        observer.onNext(value);
    }
}
