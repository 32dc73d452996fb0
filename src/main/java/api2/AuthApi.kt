/*
 * Declares Retrofit endpoints for social sign-in and for accepting the terms and the data privacy
 * policy. The login calls return an AccessToken through a Single, while the acceptance calls are
 * Completables that report only success or failure.
 */
package api2

import com.lorriro.rest.model.auth.AccessToken
import com.lorriro.rest.model.auth.LoginAppleRequest
import com.lorriro.rest.model.auth.LoginFacebookRequest
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.*

interface AuthApi {


    // Neither login call carries the Authorization header annotation, unlike the acceptance calls
    // below.
    @POST("api/v1/auth/facebook/login/")
    fun loginFacebook(@Body request: LoginFacebookRequest): Single<AccessToken>

    @POST("api/v1/auth/apple/login/")
    fun loginApple(@Body request: LoginAppleRequest): Single<AccessToken>

    /**
     *
     * Accept the terms and conditions
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/users/me/accept-tandcs/")
    fun acceptTerms(): Completable

    /**
     *
     * Accept the data privacy policy
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/users/me/accept-dataprivacy/")
    fun acceptDataPrivacy(): Completable

}
