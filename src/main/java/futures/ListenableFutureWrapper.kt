@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package futures

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import com.google.common.util.concurrent.ListenableFuture as ObservableFuture
import androidx.work.impl.utils.futures.SettableFuture as SettableValueFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Exposes [underlying] as an [ObservableFuture] and registers a completion handler on [source].
 */
class ListenableFutureWrapper<R : Any?>(
  val source: Job,
  val underlying: SettableValueFuture<R> = SettableValueFuture.create()
) : ObservableFuture<R> {

  /**
   * Registration runs at construction, so the completion handler is attached before the wrapper is
   * handed out; the cast throws ClassCastException if source is any Job other than JobImpl.
   */
  init {
    (source as JobImpl).invokeOnCompletion(
      false,
      true,
      { cause: Throwable? ->
        // A job that completes normally must have set the result; a cancelled job cancels the
        // future, and a failed one fails it with the underlying cause.
        when (cause) {
          null -> require(underlying.isDone)
          is CancellationException -> underlying.cancel(true)
          else -> underlying.setException(cause.cause ?: cause)
        }
      }
    )
  }

  override fun isCancelled() = underlying.isCancelled

  override fun addListener(runnable: Runnable, executorService: Executor) =
    underlying.addListener(runnable, executorService)

  override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
    return underlying.cancel(mayInterruptIfRunning)
  }

  override fun get(): R = underlying.get()

  override fun get(
    timeout: Long,
    timeUnit: TimeUnit
  ): R = underlying.get(timeout, timeUnit)

  /**
   * Every state query delegates to underlying, so done, cancelled and result all follow that one
   * future.
   */
  override fun isDone() = underlying.isDone()
}
