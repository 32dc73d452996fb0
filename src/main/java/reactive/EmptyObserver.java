/*
 * Observer base that ignores completion, leaving only onNext to implement.
 */
package reactive;

public abstract class EmptyObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {
    }
}
