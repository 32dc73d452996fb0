/*
 * Fetches journey plans as a single call and maps the raw result to a list with
 * MappingFunction.JOURNEY_PLAN_RESULTS. On error, ApiErrorRecoveryFunction supplies a replacement
 * source, and the outcome is exposed as a Flowable that emits once.
 */
package app.journey

import api.ActionPlanService
import api.ApiErrorRecoveryFunction
import app.timeline2.MappingFunction
import com.lorriro.rest.model.journeyplans.JourneyPlan
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.Flowable as f_2

class JourneyPlanRepository(@JvmField val restClient: ActionPlanService) {
	fun getJourneyPlans(): f_2<List<JourneyPlan>> {
		return restClient.api.getJourneyPlans()
				.map(MappingFunction.JOURNEY_PLAN_RESULTS as Function<Any, List<JourneyPlan>>)
				.onErrorResumeNext(ApiErrorRecoveryFunction(restClient, 8) as Function<Throwable, SingleSource<List<JourneyPlan>>>)
				.toFlowable()
	}
}
