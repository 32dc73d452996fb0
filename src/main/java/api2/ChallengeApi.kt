/*
 * Declares Retrofit endpoints for v1 challenges: fetching a challenge or the challenge groups,
 * joining and leaving challenges and teams, and reading round and team leaderboards. Every call
 * sends the Authorization header annotation, and the challenge, group and round-team reads also
 * send the TT-API-Feature header.
 */
package api2

import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.GetChallengesResponse
import com.lorriro.rest.model.challenges.LeaderBoards
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.*

interface ChallengeApi {

    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/challenges/{id}/")
    fun getChallenge(@Path("id") id: String): Single<Competition>

    @Headers("Authorization:'token'")
    @POST("api/v1/challenges/join/{id}/")
    fun joinChallenge(@Path("id") id: String): Completable

    @Headers("Authorization:'token'")
    @POST("api/v1/challenges/leave/{id}/")
    fun leaveChallenge(@Path("id") id: String): Completable

    // page is nullable, and Retrofit leaves the page query parameter out when it is null, so a
    // null value requests the URL with no page parameter at all.
    @Headers("Authorization:'token'")
    @GET("api/v1/challenges/round/{challengeId}/leaderboard/")
    fun getRoundLeaderboard(@Path("challengeId") challengeId: Long, @Query("page") page: Int?): Single<LeaderBoards>

    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/challenges/groups/")
    fun getChallengeGroups(): Single<GetChallengesResponse>

    @Headers("Authorization:'token'")
    @GET("api/v1/challenges/round/{challengeId}/leaderboard/team/{teamId}/")
    fun getTeamLeaderboard(@Path("challengeId") challengeId: Long, @Path("teamId") teamId: String, @Query("page") page: Int?): Single<LeaderBoards>

    // The {id} placeholder is filled from challengeId, and unlike the other leaderboard calls this
    // one takes no page argument.
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/challenges/round/{id}/leaderboard/teams/")
    fun getRoundTeamLeaderboard(@Path("id") challengeId: Long): Single<LeaderBoards>

    // Returns only completion, whereas joinTeam in ChallengePostApi uses a v2 path and returns the
    // Challenge.
    @Headers("Authorization:'token'")
    @POST("api/v1/challenges/{challengeId}/teams/{teamId}/join/")
    fun joinTeam(@Path("challengeId") challengeId: String, @Path("teamId") teamId: String):Completable
}
