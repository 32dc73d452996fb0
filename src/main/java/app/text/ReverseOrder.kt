package app.text

/**
 * Arguments are swapped, so compare(1, 2) is positive. reversed returns NaturalOrder.
 */
public object ReverseOrder : Comparator<Comparable<Any>> {
	/**
	 * Compares both objects using [Comparable] interface in reverse order.
	 * @see Comparable.compareTo
	 */
	override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
	
	/**
	 * Returns the [Comparator] that imposes the reverse ordering of this comparator.
	 */
	public override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
