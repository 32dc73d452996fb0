package api2

import com.lorriro.rest.model.Widget
import com.lorriro.rest.model.WidgetListResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The list and detail reads send the image_v2 feature header, and delete does not. Widget ids are
 * Strings placed in the path.
 */
interface WidgetApi {

    /**
     * Get all [Widget]s.
     *
     * @return [Widget] items
     */
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/dashboard/widgets/")
    fun getWidgets(): Single<WidgetListResponse>

    /**
     * Get details of a single [Widget].
     *
     * @param widgetId id of the [Widget]
     * @return [Widget] details
     */
    @Headers("Authorization:'token'", "TT-API-Feature: image_v2")
    @GET("api/v1/dashboard/widgets/{id}/")
    fun getWidget(@Path("id") widgetId: String): Single<Widget>


    /**
     * Delete a single [Widget].
     *
     * @param widgetId id of the [Widget]
     */
    @Headers("Authorization:'token'")
    @DELETE("api/v1/dashboard/widgets/{id}/")
    fun deleteWidget(@Path("id") widgetId: String): Completable
}
