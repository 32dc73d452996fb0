/*
 * Comparator wrapper that uses the delegate's order and, only on a tie, orders by startDateTime
 * ascending.
 */
package app.storage

import com.lorriro.rest.model.challenges.Competition

/**
 * Breaks ties of [delegate] by competition start date.
 */
class StartDateComparator<T>(private val delegate: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val c = delegate.compare(o1, o2)

        if (c == 0) {
            // Both items must be Competition or the cast throws; compareValues puts a null start
            // date before any set one.
            return compareValues((o1 as Competition).startDateTime, (o2 as Competition).startDateTime)
        }

        return c
    }
}
