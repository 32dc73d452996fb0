/*
 * DEFAULT_SYNC_TIME is computed once, when the object is first loaded, as one month before that
 * moment.
 */
package health

import org.threeten.bp.ZonedDateTime

object SyncDefaults {
    @JvmField
    val DEFAULT_SYNC_TIME: ZonedDateTime = ZonedDateTime.now().plusMonths(-1L)
}
