/*
 * Orders two objects by the display names of the Teams they are cast to, with
 * Comparisons.compareNullable handling null names.
 */
package app.ui.list

import app.text.Comparisons
import com.lorriro.rest.model.challenges.Team

class TeamNameComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val t1 = o1 as Team
        val t2 = o2 as Team
        return Comparisons.compareNullable(t1.displayName, t2.displayName)
    }
}
