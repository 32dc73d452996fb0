/*
 * An exception that adopts the given thread's stack trace as its own, while its threadStateMap
 * stays an empty string.
 */
package com.fenvovo.pluto.modules.exceptions

import androidx.annotation.Keep

@Keep
class ANRException(thread: Thread) : Exception("ANR detected in Pluto-No-Op") {
    init {
        stackTrace = thread.stackTrace
    }

    val threadStateMap: String = ""
}
