package app.storage

import api.ErrorMappingFunction
import api.LorriroService
import app.dispatch2.SwitchConsumer
import com.lorriro.rest.model.user.Points
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.Scheduler

class RewardPointsRepository(
        private val restClientLorriro: Lazy<LorriroService>,
        private val ioScheduler: Scheduler,
        private val rewardPointsPreferences: RewardPointsPreferences) {

    fun observePoints(): Observable<Points> {
        val diskPoints: Observable<Points>
        // The disk value is read once, when the stream is built, not when it is subscribed.
        val diskValue = rewardPointsPreferences.getObject() as Points?

        diskPoints = if (diskValue != null) {
            Observable.just(diskValue)
        } else {
            Observable.empty()
        }

        val service = restClientLorriro.get()
        return Observable.h(diskPoints, service.rewardPoints
                .getPoints().m(ErrorMappingFunction(service, 10)).h(SwitchConsumer(this)).r()
        ).y(ioScheduler)
    }
}
