/*
 * Runnable that removes one observer from outer's observers collection when it runs.
 */
package reactive;

public class RemoveObserverTask implements Runnable {
    public final ObserverRegistry outer;
    public final Observer observer;

    public RemoveObserverTask(ObserverRegistry outer, Observer observer) {
        this.outer = outer;
        this.observer = observer;
    }

    @Override
    public void run() {
        boolean hasObservers;
        synchronized (outer) {
            // The size is read while holding outer's monitor; an empty collection leaves nothing
            // to remove.
            hasObservers = outer.observers.size() > 0;
        }
        if (hasObservers) {
            outer.observers.remove(observer);
        }
    }
}
