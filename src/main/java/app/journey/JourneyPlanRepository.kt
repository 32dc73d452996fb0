package app.journey

import api.ActionPlanService
import api.ApiErrorRecoveryFunction
import app.timeline2.MappingFunction
import com.lorriro.rest.model.journeyplans.JourneyPlan
import ik.f_2

class JourneyPlanRepository(val restClient: ActionPlanService) {
	fun getJourneyPlans(): f_2<List<JourneyPlan>> {
		// The response is mapped by JOURNEY_PLAN_RESULTS, then passed through
		// ApiErrorRecoveryFunction with argument 8.
		return restClient.api.listJourneyPlans()
				.k(MappingFunction.JOURNEY_PLAN_RESULTS)
				.m(ApiErrorRecoveryFunction(restClient, 8))
				.q()
	}
}
