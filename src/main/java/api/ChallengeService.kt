/*
 * Exposes a Retrofit-built challenge API and an error mapper as Java fields, adding no calls.
 */
package api

import api2.ChallengeApi as ApiChallenge
import retrofit2.Retrofit

@Suppress("unused") class ChallengeService(retrofit: Retrofit,
																					 @JvmField val errorMapper: ErrorMapping) {
	@JvmField val api: ApiChallenge = retrofit.create(ApiChallenge::class.java)
}
