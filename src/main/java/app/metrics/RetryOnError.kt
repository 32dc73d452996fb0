/*
 * Builds a retry handler from a stream of errors. Each error goes through a single
 * RetryWithBackoff, so the attempt count is shared across all errors in that stream.
 */
package app.metrics

import io.reactivex.Observable
import io.reactivex.functions.Function

class RetryOnError(val retryCount: Int, val retryDelayMillis: Long) : Function<Observable<Throwable>, Observable<Long>> {
    override fun apply(attempts: Observable<Throwable>): Observable<Long> {
        return attempts.flatMap(
                RetryWithBackoff(this),
                false,
                Integer.MAX_VALUE)
    }
}
