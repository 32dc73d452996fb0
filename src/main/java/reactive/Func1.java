/*
 * One-argument function, used both for per-value mappers and as an Observable's subscribe
 * function.
 */
package reactive;

public interface Func1<T, R> {
    R call(T value);
}
