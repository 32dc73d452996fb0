package ml

import kotlin.random.Random

open class a_2 : ll.a_2() {
    /**
     * Overrides b to return a Random built by sl.a_2.
     */
    override fun b(): Random = sl.a_2()
}
