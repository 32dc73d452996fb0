package reactive;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers registered with one source; RemoveObserverTask takes one out again.
 */
public class ObserverRegistry {
    public final List<Observer> observers = new ArrayList<>();
}
