/*
 * Injection provider for the Android main-thread scheduler, shared as one lazily created instance
 * through its holder class.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SingletonProvider implements javax.inject.Provider {
    public static final class InstanceHolder{
        public static final SingletonProvider INSTANCE = new SingletonProvider();
    }


    @Override
    public Object get() {
        return AndroidSchedulers.mainThread();
    }
}
