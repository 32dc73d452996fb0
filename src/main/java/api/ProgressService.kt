/*
 * Fetches potential targets of a given type: transport errors are mapped first, and then the
 * response body is unwrapped into a list.
 */
package api

import api2.WeeklyTargetApi as ApiProgress
import app.challenge.actions.BodyUnwrappers
import com.lorriro.rest.model.goals.PotentialTarget
import io.reactivex.Single
import retrofit2.Retrofit

class ProgressService(retrofit: Retrofit,
                      @JvmField val errorMapper: ErrorMapping) {
	@JvmField
	val api: ApiProgress = retrofit.create(ApiProgress::class.java)
	
	/**
	 * Because the error step comes before the unwrap, a failure thrown while unwrapping reaches
	 * subscribers unmapped.
	 */
	fun getPotentialTargets(type: String): Single<List<PotentialTarget>> {
		return api.getWidgetCategory(type)
			.onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
			.map(BodyUnwrappers.potentialTargets)
	}
}
