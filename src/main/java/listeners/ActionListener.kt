package listeners

/**
 * Receives either a selected item string or a dismissal.
 */
interface ActionListener {
    /** Callback when an item has been selected. */
    fun onSelected(item: String)
    /** Callback when dismissed. */
    fun onDismissed()
}
