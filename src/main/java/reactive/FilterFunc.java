/*
 * Per-value mapper for flatMap: a value that passes the predicate becomes a one-element
 * observable, and any other value becomes an observable that only completes.
 */
package reactive;

import java.util.function.Predicate;

public class FilterFunc implements Func1 {
    public final Predicate predicate;

    public FilterFunc(Observable source, Predicate pred) {
        this.predicate = pred;
    }

    @Override
    public Object call(Object value) {
        if (predicate.test(value)) {
            return Observable.just(value);
        } else {
            return Observable.empty();
        }
    }

}
