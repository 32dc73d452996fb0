/*
 * Per-value mapper that drops a value equal to the one before it, using the shared holder as
 * memory: a, a, b, a yields a, b, a.
 */
package reactive;

public class DistinctFunc implements Func1 {
    public final Observable.ValueHolder seen;

    public DistinctFunc(Observable source, Observable.ValueHolder result) {
        this.seen = result;
    }

    @Override
    public Object call(Object value) {
        Object prev = seen.value;
        // While the holder is empty, the first value passes.
        if (prev == null || !value.equals(prev)) {
            seen.value = value;
            return Observable.just(value);
        } else {
            return Observable.empty();
        }
    }

}
