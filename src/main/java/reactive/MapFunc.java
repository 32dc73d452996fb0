/*
 * Per-value mapper that wraps the mapped value in a one-element observable, so flatMap can act as
 * a map.
 */
package reactive;

public class MapFunc implements Func1 {
    public final Func1 mapper;

    public MapFunc(Observable source, Func1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public Object call(Object value) {
        return Observable.just(mapper.call(value));
    }

}
