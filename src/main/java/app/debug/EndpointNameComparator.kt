/*
 * Sorts Endpoint items by displayName, in ascending order; compareValues puts a null name first.
 */
package app.debug

import com.lorriro.network.Endpoint
import java.util.Comparator

class EndpointNameComparator<T>: Comparator<T> {
    /**
     * Both arguments must be Endpoint instances, because each one is cast without a check.
     */
    override fun compare(p1: T, p2: T): Int = compareValues((p1 as Endpoint).displayName, (p2 as Endpoint).displayName)
}
