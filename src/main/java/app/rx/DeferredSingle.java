package app.rx;

import ik.k_2;
import ik.o_2;

public abstract class DeferredSingle<T> extends k_2<T> {
  public abstract T getValue();

  public abstract void subscribeTo(o_2<? super T> observer);

  // Emits the current value right after the observer is subscribed.
  @Override public final void x(o_2<? super T> observer) {
    subscribeTo(observer);
    // Runs after subscribeTo, so the value is read and delivered only once the observer has been
    // handed over.
    observer.d(getValue());
  }
}
