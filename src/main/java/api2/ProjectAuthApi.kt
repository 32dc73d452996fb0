/*
 * Declares Retrofit endpoints, keyed by a project id, for eligibility requests, issuing and
 * refreshing tokens, forgotten passwords and registration. None of them carries the Authorization
 * header annotation used by the other APIs. Every path starts with a slash, so each resolves from
 * the host root.
 */
package api2

import com.lorriro.rest.model.auth.ForgotPasswordResponse
import com.lorriro.rest.model.auth.MultiRegionRequest
import com.lorriro.rest.model.auth.RefreshTokenRequest
import com.lorriro.rest.model.eligibility.EligibilityRequest
import com.lorriro.rest.model.multiregion.ForgotPasswordRequest
import com.lorriro.rest.model.multiregion.MultiRegionResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.*

interface ProjectAuthApi {
    @POST("/api/projects/{project_id}/request")
    fun requestEligibility(@Path("project_id") projectId: String,
                           @Body eligibilityRequest: EligibilityRequest): Completable

    // getTokens and refreshToken POST to the same token path and differ only in the body type.
    // Both yield a list of MultiRegionResponse, while registerProject yields a single one.
    @POST("/api/projects/{project_id}/token")
    fun getTokens(@Path("project_id") projectId: String,
                  @Body multiRegioRequest: MultiRegionRequest): Single<List<MultiRegionResponse>>

    @POST("/api/projects/{project_id}/token")
    fun refreshToken(@Path("project_id") projectId: String,
                  @Body refreshTokenRequest: RefreshTokenRequest): Single<List<MultiRegionResponse>>

    @POST("/api/projects/{project_id}/forgot-password")
    fun forgotPassword(@Path("project_id") projectId: String,
                     @Body forgotPasswordRequest: ForgotPasswordRequest): Single<ForgotPasswordResponse>

    @POST("/api/projects/{project_id}/register")
    fun registerProject(@Path("project_id") projectId: String,
                        @Body multiRegioRequest: MultiRegionRequest): Single<MultiRegionResponse>
}
