package app.cards.decor

/**
 * Simple helper interface to use with a [RecyclerView.Adapter] that decides for which positions a divider should be
 * drawn.
 */
interface ItemDividerFilter {
    /**
     * @return true if a divider should be drawn below the view for our given [position], false otherwise
     */
    fun shouldDivide(position: Int): Boolean
}
