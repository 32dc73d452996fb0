package di;

/**
 * Caches the first value the delegate returns and hands out that same value on every later call.
 */
public final class ScopedProvider<T> implements javax.inject.Provider<T> {
    @SuppressWarnings("unchecked")
    public static final Object UNINITIALIZED = new Object();

    /**
     * Invoked only during initialization to compare {@code instance} with new instance when there was cycle.
     */
    public static Object checkRecursiveResult(Object instance, Object newInstance) {
        // A nested call may already have stored a value. A different second value would mean two
        // instances escaped, so this fails instead.
        if (instance != UNINITIALIZED && instance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + instance
                            + " & "
                            + newInstance
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newInstance;
    }

    public volatile javax.inject.Provider<T> delegate;

    @SuppressWarnings("unchecked")
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(javax.inject.Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // The volatile read skips the lock once a value is stored. The second read under the lock
        // stops two threads from both calling the delegate.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // Reads the field again because a nested get() from the delegate, on this same
                    // thread, may already have stored a value.
                    checkRecursiveResult(instance, result);
                    instance = result;
                    // Null out strong reference to delegate Provider after initialization so
                    // we don't hold on to any user references and pin them in memory unnecessarily.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

}
