/*
 * A shared Runnable whose run only reads DefaultExecutor.INSTANCE, which makes that class load and
 * initialize.
 */
package app.concurrent;

public final class CoroutineWarmup implements Runnable {
    public static final CoroutineWarmup INSTANCE = new CoroutineWarmup();

    @Override
    public final void run() {
        kotlinx.coroutines.DefaultExecutor dispatcher = kotlinx.coroutines.DefaultExecutor.INSTANCE;
    }
}
