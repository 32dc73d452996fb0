package app.changetarget.ui

/**
 * Joins three parts into one string, in argument order, as paths, screen names and labels are
 * built across the app; a null part reads "null", as in a StringBuilder.
 */
object PathJoiner {

    @JvmStatic
    fun join(first: String?, separator: String?, last: String?): String {
        return StringBuilder().append(first).append(separator).append(last).toString()
    }
}
