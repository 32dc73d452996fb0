/*
 * Creates daemon threads named "CommonPool-worker-N", where N comes from incrementing the
 * AtomicInteger passed in. Factories that share one counter hand out unique numbers, so the first
 * thread is 1, the next 2, and so on.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CommonPoolThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter;

    public CommonPoolThreadFactory(AtomicInteger atomicInteger) {
        this.threadCounter = atomicInteger;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger atomicInteger = this.threadCounter;
        Thread thread = new Thread(runnable, kotlin.jvm.internal.Intrinsics.stringPlus("CommonPool-worker-", Integer.valueOf(atomicInteger.incrementAndGet())));
        thread.setDaemon(true);
        return thread;
    }
}
