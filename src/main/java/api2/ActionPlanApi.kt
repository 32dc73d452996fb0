package api2

import com.lorriro.rest.model.lanmetix.ActionPlan
import com.lorriro.rest.model.lanmetix.LanmeTixResponse
import com.lorriro.rest.model.lanmetix.CompletedTask
import com.lorriro.rest.model.lanmetix.JourneyV2Info
import com.lorriro.rest.model.lanmetix.requests.CompleteTaskRequest
import com.lorriro.rest.model.lanmetix.requests.DismissHabitRequest
import com.lorriro.rest.model.lanmetix.requests.SwapHabitRequest
import com.lorriro.rest.model.journeyplans.GetJourneyPlansResponse
import com.lorriro.rest.model.journeyplansV2.GetHabitJourneyPlansResponse
import com.lorriro.rest.model.journeyplansV2.Progress
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.*

interface ActionPlanApi {
    /**
     * Access an action plan
     */

    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/action-plans/{id}/")
    fun getActionPlan(@Path("id") id: String): Single<ActionPlan>


    /**
     * Get a list of action plans
     */

    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/action-plans/?type=dynamic")
    fun getDynamicLanmeTix(): Single<LanmeTixResponse>

    /**
     * Join an action plan
     */

    @Headers("Authorization:'token'")
    @POST("api/v1/action-plans/join/{id}/")
    fun joinActionPlan(@Path("id") id: String): Completable

    /**
     * Leave an action plan
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/action-plans/leave/{id}/")
    fun leaveActionPlan(@Path("id") id: String): Completable

    /**
     * Get a list of journey plans
     */
    @Headers("Authorization:'token'")
    @GET("api/v1/journey/plans/")
    fun getJourneyPlans(): Single<GetJourneyPlansResponse>

    /**
     * Get a list of habits
     */
    @Headers("Authorization:'token'")
    @GET("api/v1/habits/")
    fun getHabits(): Single<GetHabitJourneyPlansResponse>

    /**
     * Complete the current user task
     *
     */
    @POST("api/v1/action-plans/completed-tasks/")
    @Headers("Authorization:'token'")
    fun completeTask(@Body request: CompleteTaskRequest): Single<CompletedTask>

    /**
     *  Delete a completed task
     *
     *  @param id The task id to delete
     *
     */
    @DELETE("api/v1/action-plans/completed-tasks/{id}/")
    @Headers("Authorization:'token'")
    fun deleteCompletedTask(@Path("id") id: Int): Completable

    /**
     *  Complete the current user habit
     *
     *  @param id The habit id to complete
     *
     */
    @POST("api/v1/habits/completed-habits/{id}/")
    @Headers("Authorization:'token'")
    fun completeHabit(@Path("id") id: String): Completable

    /**
     *  Delete a completed Habit
     *
     *  @param id The habit id to delete
     *
     */
    @DELETE("api/v1/habits/completed-habits/{id}/")
    @Headers("Authorization:'token'")
    fun deleteCompletedHabit(@Path("id") id: String): Completable

    /**
     *  Dismiss a habit of an action plan
     *
     *  @param id The action plan id
     *
     */
    @POST("api/v1/action-plans/{id}/habit/dismiss/")
    @Headers("Authorization:'token'")
    fun dismissHabit(@Path("id") id: String, @Body request: DismissHabitRequest): Completable

    /**
     *  Swap a habit of an action plan
     *
     *  @param id The action plan id
     *
     */
    @POST("api/v1/action-plans/{id}/habit/swap/")
    @Headers("Authorization:'token'")
    fun swapHabit(@Path("id") id: String, @Body request: SwapHabitRequest): Completable

    /**
     *  Get the current user habit progress
     *
     *  @param habitId the habit id to get progress information for
     *
     */
    @GET("api/v1/habits/{habit_id}/progress/")
    @Headers("Authorization:'token'")
    fun getHabitProgress(@Path("habit_id") habitId: String): Single<Progress>

    // Takes no id and, unlike getActionPlan, sends no image_v2 feature header.
    @GET("api/v1/journey/")
    @Headers("Authorization:'token'")
    fun getJourney(): Single<JourneyV2Info>
}
