/*
 * Global slot for a current getter, setter and callback trio; EMPTY holds none.
 */
package app.reflect

import java.lang.reflect.Method

object MethodCache {
    val EMPTY = MethodHolder(null, null, null)

    var current: MethodHolder? = null

    class MethodHolder(val getter: Method?, val setter: Method?, val callback: Method?)
}
