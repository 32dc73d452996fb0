package app.belvaren

import app.coroutines.c_2
import mk.e_2

class ErrorEmitter<T>(
		val emitter: c_2<Boolean>
) : e_2<Throwable> {

	/**
	 * Every error maps to false, and the throwable itself is not forwarded.
	 */
	override fun accept(error: Throwable) {
		emitter.d(false)
	}
}
