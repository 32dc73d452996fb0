/*
 * Groups the REST client, in-memory cache, remote config reader and the IO and UI Rx schedulers
 * into one holder with fixed references.
 */
package app.storage

import api.LorriroService
import app.remoteconfig.RemoteConfigReader
import io.reactivex.Scheduler

class CommonDependencies(
        val restClientLorriro: LorriroService,
        val memoryCache: MemoryCache,
        val remoteConfig: RemoteConfigReader,
        val ioScheduler: Scheduler,
        val uiScheduler: Scheduler)
