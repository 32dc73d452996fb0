/*
 * A Kotlin Function type that also reports how many arguments it takes.
 */
package app.reflect2

interface ArityFunction<out R>: Function<R> {
    fun getArity(): Int
}
