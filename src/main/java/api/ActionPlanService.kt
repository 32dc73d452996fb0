/*
 * Wraps a Retrofit-built action-plan API so that habit completion and habit reordering return
 * Completables whose errors are swapped for the error mapper's result before subscribers see them.
 */
package api

import api2.ActionPlanApi as ApiPlans
import com.lorriro.rest.model.lanmetix.requests.SwapHabitRequest
import io.reactivex.Completable
import retrofit2.Retrofit

class ActionPlanService(
	retrofit: Retrofit,
	@JvmField val errorMapper: ErrorMapping
) {
	@JvmField val api: ApiPlans = retrofit.create(ApiPlans::class.java)

	fun setHabitCompleted(habitId: String, wasCompleted: Boolean): Completable {
		// True marks the habit done; false deletes its completion record, so one call both sets
		// and undoes it.
		return (if (wasCompleted) {
			api.completeHabit(habitId)
		} else {
			api.deleteCompletedHabit(habitId)
		})
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}

	fun swapHabit(
		actionPlanId: String,
		habitId: Int,
		order: Int
	): Completable {
		return api.swapHabit(actionPlanId, SwapHabitRequest(habitId, order))
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
}
