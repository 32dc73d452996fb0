/*
 * Holds the LiveData that ChallengeResultConsumer writes: a loading flag that starts false, a
 * nullable paged result and a plain challenge list. The repository and schedulers are stored as
 * properties, but managerAnalytics is not stored.
 */
package challenge.list

import androidx.lifecycle.MutableLiveData as u_2
import app.base2.BaseViewModel
import app.challenge3.ChallengeRepository
import androidx.paging.PagedList as CommentsModel
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.enterprise.challenge.Challenge

class ChallengeViewModel(val challengeRepository: ChallengeRepository, managerAnalytics: ManagerAnalytics, val ioScheduler: io.reactivex.Scheduler, val uiScheduler: io.reactivex.Scheduler) : BaseViewModel() {
    val loading: u_2<Boolean> = u_2(false)
    val challengeResult: u_2<CommentsModel<Challenge>?> = u_2()
    val challengeList: u_2<List<Challenge>> = u_2()

}
