/*
 * Declares Retrofit endpoints for the weekly target and its history, for dashboard widget
 * categories, progress, history and goals, and for editing or deleting datapoints. Every call
 * sends the Authorization header annotation. Reads return a Single, and the writes are
 * Completables except changeWeeklyTarget, which returns a response body.
 */
package api2

import com.lorriro.rest.model.dashboard.Progress
import com.lorriro.rest.model.dashboard.ProgressHistory
import com.lorriro.rest.model.goals.SetGoal
import com.lorriro.rest.model.goals.WidgetCategoryIndex
import com.lorriro.rest.model.logdata.EditInputRecord
import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetRequestBody
import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetResponseBody
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.*

interface WeeklyTargetApi{

    // The blank line between the annotations has no effect, and both still apply to the method.
    @Headers("Authorization:'token'")

    @GET("api/v1/data/weekly-target/")
    fun getWeeklyTarget(): Single<WeeklyTarget>

    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/dashboard/widget-categories/{type}/")
    fun getWidgetCategory(@Path("type") type: String): Single<WidgetCategoryIndex>

    // Progress here is the dashboard model. The slash-prefixed path resolves from the host root,
    // unlike the relative path of getWidgetHistory.
    @Headers("Authorization:'token'")

    @GET("/api/v1/dashboard/widgets/{id}/{type}/")
    fun getWidgetProgress(@Path("id") id: String, @Path("type") type: String): Single<Progress>

    @Headers("Authorization:'token'")

    @GET("api/v1/data/weekly-target/history/")
    fun getWeeklyTargetHistory(): Single<WeeklyTargetHistory>

    @Headers("Authorization:'token'")
    @GET("api/v1/dashboard/widgets/{widget_id}/history/")
    fun getWidgetHistory(
        @Path("widget_id") widgetId: String): Single<ProgressHistory>


    @Headers("Authorization:'token'")

    @POST("/api/v1/data/weekly-target/decline-suggestion/")
    fun declineWeeklyTargetSuggestion(): Completable

    @Headers("Authorization:'token'")

    @POST("/api/v1/data/weekly-target/")
    fun changeWeeklyTarget(@Body weeklyTarget: ChangeTargetRequestBody):
            Single<ChangeTargetResponseBody>


    // deleteDatapoint and editDatapoint address the same datapoint path and differ only in DELETE
    // versus PUT with an EditInputRecord body.
    @Headers("Authorization:'token'")
    @DELETE("api/v1/data/datapoints/{id}/")
    fun deleteDatapoint(@Path("id") id: String): Completable

    @Headers("Authorization:'token'")
    @PUT("api/v1/data/datapoints/{id}/")
    fun editDatapoint(@Path("id") id: String, @Body record: EditInputRecord): Completable

    @Headers("Authorization:'token'")
    @PUT("api/v1/dashboard/widgets/{id}/")
    fun updateWidgetGoal(@Path("id") id: String, @Body goal: SetGoal): Completable

}
