package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class DeferredSingle<T> extends Observable<T> {
  public abstract T getValue();

  public abstract void subscribeTo(Observer<? super T> observer);

  // Emits the current value right after the observer is subscribed.
  @Override public final void subscribeActual(Observer<? super T> observer) {
    subscribeTo(observer);
    // Runs after subscribeTo, so the value is read and delivered only once the observer has been
    // handed over.
    observer.onNext(getValue());
  }
}
