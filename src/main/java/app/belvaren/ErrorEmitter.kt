/*
 * An RxJava error Consumer that resumes the held continuation with false; the Throwable itself is
 * not passed on.
 */
package app.belvaren

import kotlin.coroutines.Continuation as c_2
import kotlin.coroutines.resume
import io.reactivex.functions.Consumer as e_2

class ErrorEmitter<T>(
		val emitter: c_2<Boolean>
) : e_2<Throwable> {

	override fun accept(error: Throwable) {
		emitter.resume(false)
	}
}
