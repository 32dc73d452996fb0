/*
 * Holds the challenge client, the remote config and the latest competitions list, and can reorder
 * a stream of competition lists.
 */
package app.storage

import api.ChallengeService
import app.remoteconfig.RemoteConfigReader
import com.lorriro.rest.model.challenges.Competition
import dagger.Lazy
import io.reactivex.Observable

class CompetitionRepository(
        val challengeClient: Lazy<ChallengeService>,
        @JvmField val remoteConfig: RemoteConfigReader) {

    /**
     * Most recent copy of the competitions.
     */
    var competitions: List<Competition> = ArrayList()

    /**
     * Joined competitions come first; ties are broken by start date, then by end date. Each
     * emitted list is replaced by a new sorted list.
     */
    fun withCompetitionOrder(source: Observable<List<Competition>>): Observable<List<Competition>> {
        return source.map { list ->
            list.sortedWith(StartDateComparator(EndDateComparator(JoinedFirstComparator<Competition>())))
        }
    }
}
