/*
 * Wraps the user API for the profile, units, health questionnaires, focus areas, location and
 * password changes. Each method forwards to one API call and replaces any error with the error
 * mapper's result. getFocusAreas unwraps its response into a list before that step, so unwrapping
 * failures are mapped as well.
 */
package api

import api2.UserApi as ApiUser
import app.challenge.actions.BodyUnwrappers
import com.lorriro.rest.model.auth.AccessToken
import com.lorriro.rest.model.me.ChangePasswordRequest
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.Gender
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import com.lorriro.rest.model.me.UpdateUserProfileRequest
import com.lorriro.rest.model.me.UserLocationRequest
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.me.units.UserCalteTro
import com.lorriro.rest.model.onboarding.Focus
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

class UserService(retrofit: Retrofit, @JvmField val errorMapper: ErrorMapping) {
    @JvmField val api: ApiUser = retrofit.create(ApiUser::class.java)
    
    /**
     * Smoking, stress and diabetes answers each post to their own endpoint and emit nothing on
     * success.
     */
    fun updateSmokingInfo(info: SmokingInfo): Completable {
        return api.postQuitSmoking(info).onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
    }
    
    fun updateStressInfo(info: StressInfo): Completable {
        return api.postStressInfo(info).onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
    }
    
    fun updateDiabetesInfo(info: DiabetesInfo): Completable {
        return api.postDiabetesInfo(info).onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
    }
    
    /**
     * Emits the profile the server returns after the update.
     */
    fun updateUserProfile(request: UpdateUserProfileRequest): Single<UserProfile> {
        return api.updateProfile(request).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
    }
    
    /**
     * A null gender is passed to the API as is.
     */
    fun getFocusAreas(gender: Gender?): Single<List<Focus>> {
        return api.getFocusOptions(gender).map(BodyUnwrappers.focusAreas).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
    }
    
    /**
     * Both passwords go in one ChangePasswordRequest; success emits an AccessToken.
     */
    fun changePassword(currentPassword: String, newPassword: String): Single<AccessToken> {
        return api.changePassword(ChangePasswordRequest(currentPassword, newPassword)).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
    }
    
    fun getUserProfile(): Single<UserProfile> {
        return api.getMe().onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
    }
    
    /**
     * Coordinates are sent unchecked, latitude first, and the updated profile is emitted.
     */
    fun updateLocation(latitude: Double, longitude: Double): Single<UserProfile> {
        return api.updateLocation(UserLocationRequest(latitude, longitude)).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
    }
    
    /**
     * Units are sent as a UserCalteTro body; getUserUnits reads the same type back.
     */
    fun updateUnits(units: UserCalteTro): Completable {
        return api.updateUnits(units).onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
    }
    
    fun getUserUnits(): Single<UserCalteTro> {
        return api.getUserUnits().onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
    }
}
