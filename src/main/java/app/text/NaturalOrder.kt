package app.text

/**
 * reversed returns the ReverseOrder singleton, so reversing twice gives this object back.
 */
public object NaturalOrder : Comparator<Comparable<Any>> {
	/**
	 * Compares both objects using [Comparable] interface.
	 * @see Comparable.compareTo
	 */
	override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
	
	/**
	 * Returns the [Comparator] that imposes the reverse ordering of this comparator.
	 */
	public override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
