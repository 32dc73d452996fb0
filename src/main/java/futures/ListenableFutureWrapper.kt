package futures

import androidx.work.`JobListenableFuture$1`
import androidx.work.impl.utils.futures.AbstractFuture
import app.concurrent.Job
import app.concurrent.JobImpl
import concurrent.ObservableFuture
import settable.SettableValueFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Exposes [underlying] as an [ObservableFuture] and registers a completion handler on [source].
 */
class ListenableFutureWrapper<R : Any?>(
  val source: Job,
  val underlying: SettableValueFuture<R> = SettableValueFuture()
) : ObservableFuture<R> {

  /**
   * Registration runs at construction, so the completion handler is attached before the wrapper is
   * handed out; the cast throws ClassCastException if source is any Job other than JobImpl.
   */
  init {
    @Suppress("UNCHECKED_CAST")
    (source as JobImpl).invokeOnCompletion(
      false,
      true,
      `JobListenableFuture$1`(this as ListenableFutureWrapper<Any?>)
    )
  }

  override fun isCancelled() = underlying.value is AbstractFuture.c_2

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
