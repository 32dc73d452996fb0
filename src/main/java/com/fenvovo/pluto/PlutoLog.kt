/*
 * A logging object whose level methods and event method take a tag, a message or map, and an
 * optional throwable, then discard them all and return Unit.
 */
package com.fenvovo.pluto

import androidx.annotation.Keep

import java.util.HashMap

@Keep
object PlutoLog {

    fun v(tag: String, message: String?, throwable: Throwable? = null) = Unit

    fun i(tag: String, message: String?, throwable: Throwable? = null) = Unit

    fun w(tag: String, message: String?, throwable: Throwable? = null) = Unit

    fun e(tag: String, message: String?, throwable: Throwable? = null) = Unit

    fun d(tag: String, message: String?, throwable: Throwable? = null) = Unit

    /**
     * The map may be null; it is ignored either way.
     */
    fun event(tag: String, event: String, map: HashMap<String, Any>?) = Unit
}
