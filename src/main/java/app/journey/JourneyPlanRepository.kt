package app.journey

import api.ActionPlanService
import api.ApiErrorRecoveryFunction
import com.lorriro.rest.model.journeyplans.JourneyPlan
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.Flowable as f_2

class JourneyPlanRepository(@JvmField val restClient: ActionPlanService) {
	fun getJourneyPlans(): f_2<List<JourneyPlan>> {
		// The response is mapped to its results, then passed through
		// ApiErrorRecoveryFunction with argument 8.
		return restClient.api.getJourneyPlans()
				.map { it.results }
				.onErrorResumeNext(ApiErrorRecoveryFunction(restClient, 8) as Function<Throwable, SingleSource<List<JourneyPlan>>>)
				.toFlowable()
	}
}
