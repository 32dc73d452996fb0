/*
 * Serves reward points from disk first. Any cached value is emitted at once, then the API result
 * follows, and that result is written back to the same preferences.
 */
package app.storage

import api.ErrorMappingFunction
import api.LorriroService
import com.lorriro.rest.model.user.Points
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.Scheduler

class RewardPointsRepository(
        private val restClientLorriro: Lazy<LorriroService>,
        private val ioScheduler: Scheduler,
        val rewardPointsPreferences: RewardPointsPreferences) {

    fun observePoints(): Observable<Points> {
        val diskPoints: Observable<Points>
        // With nothing cached the disk part is empty, so subscribers see only the network value.
        val diskValue = rewardPointsPreferences.getObject() as Points?

        diskPoints = if (diskValue != null) {
            Observable.just(diskValue)
        } else {
            Observable.empty()
        }

        val service = restClientLorriro.get()
        // concat subscribes to the API only after the disk emission completes. API errors go
        // through ErrorMappingFunction first, and only a successful result is saved. Everything is
        // delivered on ioScheduler.
        return Observable.concat(diskPoints, service.api
                .getPoints().onErrorResumeNext(ErrorMappingFunction(service, 10) as io.reactivex.functions.Function<Throwable, io.reactivex.SingleSource<Points>>).doOnSuccess { rewardPointsPreferences.saveObject(it) }.toObservable()
        ).observeOn(ioScheduler)
    }
}
