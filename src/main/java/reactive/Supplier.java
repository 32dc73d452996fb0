/*
 * Zero-argument factory; DeferFunc calls it on every subscribe.
 */
package reactive;

public interface Supplier<T> {
    T apply();
}
