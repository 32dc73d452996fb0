package app.storage

import com.lorriro.rest.model.challenges.Competition

/**
 * Puts joined competitions before the others.
 */
class JoinedFirstComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // Negating isJoined sorts joined competitions first, because false orders before true.
        return compareValues(!(o1 as Competition).isJoined(), !(o2 as Competition).isJoined())
    }
}
