package api2

import com.lorriro.rest.model.quiz.QuizAnswerRequest
import com.lorriro.rest.model.timeline.Timeline
import com.lorriro.rest.model.timeline.sticky.Sticky
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Read calls send the image_v2 feature header while the dismiss and quiz-answer posts do not. In
 * getTimeline the fromDate argument goes out under the to_date query key, so the parameter name
 * and the key differ.
 */
interface StickyTimelineApi {
    /**
     *  Load current sticky
     *
     *  @return Sticky object.
     */
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/sticky/")
    fun getSticky() : Single<Sticky>

    /**
     *  Load list of Timeline entries for a user.
     *  @param userId The user whose timeline is loaded
     *  @param fromDate Date sent as the `to_date` query parameter
     */
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/timeline/")
    fun getTimeline( @Query("user") userId : String, @Query("to_date") fromDate: String) : Single<Timeline>

    /**
     * Dismisses a [Sticky] card.
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/sticky/{entryId}/dismiss/")
    fun dismissSticky(@Path("entryId") entryId :String) : Completable

    /**
     *  Posts request to submit user answers.
     */

    @Headers("Authorization:'token'")
    @POST("api/v1/timeline/quiz-answers/")
    fun postQuizAnswers( @Body body : QuizAnswerRequest) : Completable

}
