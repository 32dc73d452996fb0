package app.frame

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches coroutine blocks by posting them to [handler]. With [invokeImmediately] a block that
 * is already on the handler's thread runs in place instead of being posted.
 */
class HandlerBackedDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : DispatchBase() {

    override val immediate: HandlerBackedDispatcher =
        if (invokeImmediately) this else HandlerBackedDispatcher(handler, name, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun toString(): String = name ?: handler.toString()
}
