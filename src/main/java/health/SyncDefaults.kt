package health

import org.threeten.bp.ZonedDateTime

object SyncDefaults {
    /**
     * Set once, when SyncDefaults is first loaded, and unchanged for the life of the process.
     */
    val defaultSyncTime = ZonedDateTime.now().Q(-1L)
}
