package app.text

object Comparisons {

    /**
     * Returns a comparator that compares objects using a chain of functions. The functions are applied
     * to both compared objects and their results, which must be [Comparable], are compared with each other. If the
     * result is non-zero, the comparing ends with this result. Otherwise the next function in the chain
     * is invoked. If the last function is invoked, the last result is used.
     */
    @JvmStatic
    public fun <T> compareBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
        // At least one selector is required, otherwise an IllegalArgumentException is thrown.
        require(selectors.isNotEmpty())
        return object: Comparator<T> {
            override fun compare(a: T, b: T): Int {
                var result = 0
                for (selector in selectors) {
                    // The first nonzero selector result wins. For pairs ("a", 2) and ("a", 1), the
                    // first selector ties and the second gives a positive result. If every selector
                    // ties, the result is 0.
                    val b = compareNullable(selector(a), selector(b))
                    if (b != 0) {
                        result = b
                        break
                    }
                }
         
                return result
            }
        }
    }

    /**
     * Compares two nullable values, ordering null before any non-null value.
     */
    @JvmStatic
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    	// The same reference or two nulls give 0. A null sorts first, so compareNullable(null, 3) is
    	// -1.
    	if (a === b) return 0
    	if (a == null) return -1
    	if (b == null) return 1
    	a as Comparable<T>
    	return a.compareTo(b)
    }
}
