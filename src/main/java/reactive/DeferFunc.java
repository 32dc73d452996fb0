/*
 * Builds the observable lazily: every subscribe calls the supplier afresh and subscribes the
 * observer to what it returns, so each subscriber gets its own source.
 */
package reactive;

public final class DeferFunc implements Func1<Observer, Subscription> {
    public final Supplier supplier;

    public DeferFunc(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public Subscription call(Observer observer) {
        Observable observable = (Observable) supplier.apply();
        return observable.subscribe(observer);
    }

}
