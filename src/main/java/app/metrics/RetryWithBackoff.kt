package app.metrics

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * One instance per retry sequence; attempts counts failures so far and is never reset.
 */
class RetryWithBackoff(val retry: RetryOnError) : Function<Throwable, Observable<Long>> {
    private var attempts = 0

    /**
     * Linear backoff: with 500 ms delay the waits are 500, 1000, 1500 ms.
     */
    override fun apply(throwable: Throwable): Observable<Long> = if (++attempts <= retry.retryCount) {
        // The delay grows with each attempt
        Observable.timer((retry.retryDelayMillis * attempts), TimeUnit.MILLISECONDS, Schedulers.io())
    } else {
        // We're out of retries, push the error down the stream
        Observable.error(throwable)
    }
}
