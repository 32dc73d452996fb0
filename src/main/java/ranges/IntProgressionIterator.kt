/*
 * Yields every value from first to last inclusive, stepping up or down by step.
 */
package ranges

import kotlin.collections.IntIterator as m_2
import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, val last: Int, val step: Int) : m_2() {
    /**
     * Empty when step points away from last; for example, first 5, last 1, step 1.
     */
    private var nextExists = if (step > 0)
        first <= last
    else
        first >= last

    /**
     * When empty, next starts at last so the first call to nextInt() throws.
     */
    private var next = if (nextExists) first else last

    override fun nextInt(): Int {
        val value = next
        // Stops on reaching last instead of adding step, so last must be reachable from first in
        // whole steps; for example, 1, 7, 3 yields 1, 4, 7.
        if (value == last) {
            if (!nextExists) throw NoSuchElementException()
            nextExists = false
        } else {
            next += step
        }
        return value
    }

    override fun hasNext() = nextExists
}
