// Stand-in for room-ktx's dispatcher lookups (RoomDatabase.queryDispatcher / transactionDispatcher),
// which no served package carries at Room 2.2.5: each database's query and transaction executors
// as coroutine dispatchers, made once per database.
package util

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.WeakHashMap

object RoomDispatchers {
    private val query = WeakHashMap<RoomDatabase, CoroutineDispatcher>()
    private val transaction = WeakHashMap<RoomDatabase, CoroutineDispatcher>()

    @JvmStatic
    fun queryDispatcher(db: RoomDatabase): CoroutineDispatcher =
        synchronized(query) { query.getOrPut(db) { db.queryExecutor.asCoroutineDispatcher() } }

    @JvmStatic
    fun transactionDispatcher(db: RoomDatabase): CoroutineDispatcher =
        synchronized(transaction) { transaction.getOrPut(db) { db.transactionExecutor.asCoroutineDispatcher() } }
}
