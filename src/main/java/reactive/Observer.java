/*
 * Receives a stream's values through onNext and its end through onCompleted; there is no other
 * signal.
 */
package reactive;

public interface Observer<T> {
    void onCompleted();
    void onNext(T next);
}
