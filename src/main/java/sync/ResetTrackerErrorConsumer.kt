package sync

import health.SHealthSyncScheduler
import io.reactivex.functions.Consumer

/** Reports a failed reset of the Samsung Health tracker through the sync scheduler's reporter. */
class ResetTrackerErrorConsumer(private val scheduler: SHealthSyncScheduler) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        scheduler.errorReporter.report(error)
    }
}
