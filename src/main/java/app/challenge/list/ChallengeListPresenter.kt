/*
 * Loads competitions for a ChallengeListView. A network request for challenge groups is flattened
 * into competitions, filtered, cached in the repository and ordered. When a cached list already
 * exists, the view gets that list first. The view's loading, error and list calls follow the
 * stream's subscription, emissions, errors and termination.
 */
package app.challenge.list

import api.SingleErrorMapper
import app.accountsetup.MapperFunction
import app.accountsetup.PredicateFilter
import app.mvp.BasePresenter
import app.storage.CompetitionRepository
import app.timeline2.MappingFunction
import com.lorriro.rest.model.challenges.Competition
import io.reactivex.Observable
import io.reactivex.Scheduler

class ChallengeListPresenter(private val challengeRepository: CompetitionRepository,
                             private val subscribeScheduler: Scheduler,
                             private val observeScheduler: Scheduler) : BasePresenter<ChallengeListPresenter.ChallengeListView>() {

    fun loadChallenges(challengeListView: ChallengeListView) {
        val challengeService = challengeRepository.challengeClient.get()

        // The shared mapping functions are cast to RxJava Function types so they fit these
        // operators. Competitions that pass PredicateFilter are gathered into one list, which
        // replaces the repository cache on success, and a failed request continues with whatever
        // SingleErrorMapper supplies.
        val challengesObservable = challengeService.api.getChallengeGroups()
            .map { it.results }
            .onErrorResumeNext(SingleErrorMapper(challengeService, 6) as io.reactivex.functions.Function<Throwable, io.reactivex.SingleSource<List<com.lorriro.rest.model.challenges.ChallengeGroup>>>)
            .toObservable()
            .flatMapIterable { it }
            .map(MappingFunction.CHALLENGE_LIST as io.reactivex.functions.Function<Any, List<Competition>>)
            .flatMapIterable(MapperFunction.listMapperC as io.reactivex.functions.Function<Any, List<Competition>>)
            .filter(PredicateFilter(challengeRepository))
            .toList()
            .doOnSuccess { challengeRepository.competitions = it }
            .toObservable()

        val totalChallengesObservable = challengeRepository.withCompetitionOrder(challengesObservable)

        // First, show current competitions
        // Then, the result of the network call above
        // If the user previously had no competitions (i.e. first time the user visits this screen),
        // then only show the second result (the actual competition)
        // and apply the competition order
        val withCompetitionOrder = when {
            // The cache is checked when this method runs, before the request has stored anything,
            // so a first visit takes the first branch and later calls take the second. In the
            // second branch the view gets two lists: the cache as it was when this method ran,
            // then the fresh result.
            challengeRepository.competitions.isEmpty() -> challengeRepository.withCompetitionOrder(totalChallengesObservable)
            else -> challengeRepository.withCompetitionOrder(Observable.concat(Observable.just(challengeRepository.competitions), totalChallengesObservable))
        }


        // showChallenges can therefore run twice per load; showLoading(false) runs after
        // completion or after an error.
        val subscription = withCompetitionOrder
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .doOnSubscribe { challengeListView.showLoading(true) }
            .doOnSubscribe { challengeListView.showError("") }
            .doAfterTerminate { challengeListView.showLoading(false) }
            .subscribe({ challengeListView.showChallenges(it) },
                {
                    // A throwable without a message falls back to a fixed text.
                    val error = it.message ?: "Onbekende fout"
                    challengeListView.showError(error)
                })

        addSubscription(subscription)
    }

    /**
     * View for the challenge list, provides the various states to which the view can be set
     */
    interface ChallengeListView {
        fun showLoading(refresh: Boolean)

        fun showRefreshing(refresh: Boolean)

        fun setJoinEnabled(joiningEnabled: Boolean)

        fun showChallenges(challenges: List<Competition>)

        fun showEmptyState(isEmpty: Boolean)

        fun showError(errorMessage: String)
    }
}
