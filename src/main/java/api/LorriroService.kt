/*
 * Wraps the content API for assessments and articles, passing each call's errors through the error
 * mapper.
 */
package api

import api2.ContentApi as ApiLorriro
import app.accountsetup.MapperFunction
import com.lorriro.rest.model.assessments.Assessment
import io.reactivex.Single
import retrofit2.Retrofit

class LorriroService(
	retrofit: Retrofit,
	@JvmField val errorMapper: ErrorMapping
) {
	@JvmField val api: ApiLorriro = retrofit.create(ApiLorriro::class.java)
	
	fun getAssessment(id: String): Single<Assessment> {
		return api.getAssessment(id).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * Maps the loaded article to a string with the shared article-source mapper; the error step
	 * comes last, so failures in both loading and mapping are mapped.
	 */
	fun fetchAssessmentKey(articleId: String?): Single<String> {
		return api.getArticle(articleId)
			.map(MapperFunction.articleSourceMapper as io.reactivex.functions.Function<Any, String>)
			.onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}
}
