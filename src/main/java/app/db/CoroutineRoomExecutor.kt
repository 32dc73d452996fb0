package app.db

import androidx.room.RoomDatabase
import kotlinx.coroutines.withContext
import util.RoomDispatchers
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext

// Runs the callable directly when already inside an open transaction, otherwise on one of Room's dispatchers.
suspend fun <R> RoomDatabase.execute(inTransaction: Boolean, callable: Callable<R>): R {
    // Inside an open transaction the callable runs directly on the calling thread, because moving
    // it onto another dispatcher would take it outside that transaction.
    return if (isOpen && inTransaction()) {
        callable.call()
    } else {
        coroutineContext[MarkerContextElement]
        val dispatcher = if (inTransaction) RoomDispatchers.transactionDispatcher(this) else RoomDispatchers.queryDispatcher(this)
        withContext(dispatcher) {
            callable.call()
        }
    }
}
