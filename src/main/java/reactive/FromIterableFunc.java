/*
 * Emits every item of the collection and then completes, all inside subscribe on the caller's
 * thread; an empty collection only completes.
 */
package reactive;

import java.util.Collection;

public final class FromIterableFunc implements Func1<Observer, Subscription> {
    public final Collection items;

    public FromIterableFunc(Collection items) {
        this.items = items;
    }

    @Override
    public Subscription call(Observer observer) {
        for (Object item : items) {
            observer.onNext(item);
        }
        observer.onCompleted();
        // Emission is already over, so this subscription has nothing to stop.
        return new Subscription();
    }

}
