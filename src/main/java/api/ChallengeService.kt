package api

import api2.ApiChallenge
import retrofit2.Retrofit

/**
 * Only creates the ApiChallenge proxy and exposes no methods.
 */
@Suppress("unused") class ChallengeService(retrofit: Retrofit,
																					 private val errorMapper: ErrorMapping) {
	private val api: ApiChallenge = retrofit.create(ApiChallenge::class.java)
}
