package api2

import com.lorriro.rest.model.analytics.ActivityLog
import com.lorriro.rest.model.articles.ListArticleResponse
import com.lorriro.rest.model.assessments.Assessment
import com.lorriro.rest.model.assessments.HabitListResult
import com.lorriro.rest.model.assessments.HealthRiskAssessmentResults
import com.lorriro.rest.model.assessments.requests.AssessmentAnswer
import com.lorriro.rest.model.journeyplans.Article
import com.lorriro.rest.model.journeyplansV2.SubmitHabitListRequest
import com.lorriro.rest.model.rewards.RewardItem
import com.lorriro.rest.model.rewards.RewardsList
import com.lorriro.rest.model.topics.TopicsList
import com.lorriro.rest.model.user.Points
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.*

interface ContentApi {



    /**
     * Log a list of activities
     *
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/analytics/log-activity/bulk/")
    fun logActivities(@Body activities: List<ActivityLog>): Completable

    /**
     *
     * Gets the assessment with id
     *
     * @param id The assessment id to return
     * @return Single of the assessment
     *
     */
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/assessments/{id}/")
    fun getAssessment(@Path("id") id: String): Single<Assessment>

    /**
     * Starts an assessment
     *
     * @param id The assessment id to start
     * @return Single of the assessment
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/assessments/{id}/start/")
    fun startAssessment(@Path("id") id: String) : Single<Assessment>

    /**
     *
     * @param id The assessment id to save
     * @param assessment The list of assessment answers to be saved
     * @return Completable
     *
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/assessments/{id}/save/")
    fun saveAssessmentAnswers(@Path("id") id: String, @Body assessment: List<AssessmentAnswer>): Completable


    /**
     *
     * @param id The assessment id to submit
     * @param assessment The list of assessment answers to be submitted
     * @return Completable
     *
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/assessments/{id}/submit/")
    fun submitAssessment(@Path("id") id: String, @Body assessment: List<AssessmentAnswer>): Completable


    /**
     *
     * @param assessment_type The assessment type to be returned
     * @param assessment_id The assessment result to be returned
     * @return Single of the assessment results
     *
     */
    @Headers("Authorization:'token'")
    @GET("api/v1/assessments/{assessment_type}/{assessment_id}/results/")
    fun getAssessmentResults(@Path("assessment_type") assessment_type: String,
                             @Path("assessment_id") assessmentId: String): Single<HealthRiskAssessmentResults>


    /**
     *
     * @param id The article id to be returned
     * @return Single of the article
     *
     */
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/articles/{id}/")
    fun getArticle(@Path("id") id: String?): Single<Article>

    // @GET has no path, so the request URL comes from the url argument on each call, and topic_id
    // is then added as a query parameter.
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET
    fun getArticles(@Url url: String, @Query("topic_id") topicId: String): Single<ListArticleResponse>

    // Same @Url pattern. A relative url resolves against the base URL, and an absolute one
    // replaces it.
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET
    fun getTopics(@Url url: String): Single<TopicsList>

    /**
     * Get the point list
     *
     */
    @Headers("Authorization:'token'")
    @GET("api/v1/users/me/points/")
    fun getPoints(): Single<Points>

    /**
     *
     * Gets the recommended habits
     *
     * @return Single of the habit list result
     */
    @Headers("Authorization:'token'")
    @GET("/api/v1/recommenders/habits/")
    fun getHabitRecommendations(): Single<HabitListResult>

    /**
     *
     * Lets the current user commit to a set of habits
     *
     * @param json The list of habits to commit too
     * @return Completable
     */
    @Headers("Authorization:'token'")
    @POST("/api/v1/habits/commit/")
    fun commitHabits(@Body json: SubmitHabitListRequest): Completable

    /**
     * Get the current rewards
     *
     * @return Single of the reward list
     */
    @Headers("Authorization:'token'")
    @GET("/api/v1/points/rewards/")
    fun getRewards(): Single<RewardsList>

    // The leading "/" resolves from the host root. The reward id is an Int, and the call returns
    // the claimed RewardItem.
    @POST("/api/v1/points/rewards/{id}/claim/")
    @Headers("Authorization:'token'")
    fun claimReward(@Path("id") id: Int): Single<RewardItem>


}
