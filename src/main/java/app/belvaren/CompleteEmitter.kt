package app.belvaren

import app.coroutines.c_2
import mk.a_2

class CompleteEmitter(
		val emitter: c_2<Boolean>
) : a_2 {

	/**
	 * Completion reports true; the error path reports false through the same emitter.
	 */
	override fun run() {
		emitter.d(true)
	}
}
