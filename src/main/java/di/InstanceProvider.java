/*
 * Provider whose get() returns the instance given at construction, the same object every call.
 */
package di;

public final class InstanceProvider<T> implements javax.inject.Provider {
    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
