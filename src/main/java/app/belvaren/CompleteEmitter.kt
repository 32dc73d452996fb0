/*
 * An RxJava completion Action that resumes the held continuation with true once run.
 */
package app.belvaren

import kotlin.coroutines.Continuation as c_2
import kotlin.coroutines.resume
import io.reactivex.functions.Action as a_2

class CompleteEmitter(
		val emitter: c_2<Boolean>
) : a_2 {

	override fun run() {
		emitter.resume(true)
	}
}
