package app.reflect2

/**
 * getArity reports how many parameters the function takes.
 */
interface ArityFunction<out R>: fl.a_2<R> {
    fun getArity(): Int
}
